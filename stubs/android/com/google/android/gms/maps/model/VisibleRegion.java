// Stand-in for com.google.android.gms.maps.model.VisibleRegion (Google Maps SDK for Android), which
// needs the Play services host. The part of the earth the camera shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    /** The smallest bounds that contain the whole visible area. */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
