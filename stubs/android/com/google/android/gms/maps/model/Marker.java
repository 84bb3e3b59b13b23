// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps SDK for Android), which needs
// the Play services host. A marker placed by GoogleMap.addMarker; nothing is drawn.
package com.google.android.gms.maps.model;

import androidx.annotation.Nullable;

import java.util.function.BiConsumer;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private Object tag;
    /** The map's handler for showing (true) or hiding (false) this marker's info window. */
    private final BiConsumer<Marker, Boolean> infoWindow;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options, BiConsumer<Marker, Boolean> infoWindow) {
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.infoWindow = infoWindow;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    @Nullable
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void showInfoWindow() {
        infoWindow.accept(this, true);
    }

    public void hideInfoWindow() {
        infoWindow.accept(this, false);
    }
}
