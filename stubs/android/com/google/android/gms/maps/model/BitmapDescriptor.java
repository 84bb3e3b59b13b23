// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps SDK for Android),
// which needs the Play services host. Names the image of a marker; nothing is drawn here.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    /** The drawable resource the image comes from. */
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
