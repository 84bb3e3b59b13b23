// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Maps SDK for Android), which
// needs the Play services host. The camera arithmetic is Web Mercator (see Projection).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate((current, width, height, density) -> cameraPosition);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, width, height, density) ->
                new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }

    /** Centres the camera on the marker's position, keeping zoom, tilt and bearing. */
    static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((current, width, height, density) ->
                new CameraPosition(latLng, current.zoom, current.tilt, current.bearing));
    }

    /**
     * The highest zoom at which the bounds fit the map view less the padding (pixels) on each
     * side, centred on the bounds, with bearing and tilt 0.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, width, height, density) -> {
            if (width == 0 || height == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size"
                        + " can't be 0. Most likely, layout has not yet occured for the map view.");
            }
            double availableWidth = width - 2.0 * padding;
            double availableHeight = height - 2.0 * padding;
            if (availableWidth <= 0 || availableHeight <= 0) {
                throw new IllegalStateException("View size is too small after padding is applied.");
            }
            double west = Projection.x(bounds.southwest.longitude);
            double east = Projection.x(bounds.northeast.longitude);
            if (east < west) {
                east += 1.0; // the bounds cross the 180th meridian
            }
            double north = Projection.y(bounds.northeast.latitude);
            double south = Projection.y(bounds.southwest.latitude);
            double world0 = Projection.worldSize(0f, density);
            double scale = Math.min(availableWidth / ((east - west) * world0),
                    availableHeight / ((south - north) * world0));
            float zoom = (float) (Math.log(scale) / Math.log(2.0));
            LatLng center = new LatLng(Projection.lat((north + south) / 2.0),
                    Projection.lng((west + east) / 2.0));
            return new CameraPosition(center, zoom, 0f, 0f);
        });
    }
}
