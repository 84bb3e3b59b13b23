// Stand-in for com.google.android.gms.maps.Projection (Google Maps SDK for Android), which needs the
// Play services host. Web Mercator: at zoom 0 the world is 256 dp square, doubling with each zoom
// level. Tilt is not modelled (the view is taken as seen from straight above); bearing is.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    static final double TILE_SIZE = 256.0;

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    /** The bounds of the map view's four corners at the camera of this projection. */
    public VisibleRegion getVisibleRegion() {
        double world = worldSize(camera.zoom, density);
        double cx = x(camera.target.longitude) * world;
        double cy = y(camera.target.latitude) * world;
        double cos = Math.cos(Math.toRadians(camera.bearing));
        double sin = Math.sin(Math.toRadians(camera.bearing));
        double minX = Double.POSITIVE_INFINITY, maxX = Double.NEGATIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
        for (double sx : new double[] {-width / 2.0, width / 2.0}) {
            for (double sy : new double[] {-height / 2.0, height / 2.0}) {
                // Screen offsets turned by the bearing (the direction that is up on screen).
                double wx = cx + sx * cos - sy * sin;
                double wy = cy + sx * sin + sy * cos;
                minX = Math.min(minX, wx);
                maxX = Math.max(maxX, wx);
                minY = Math.min(minY, wy);
                maxY = Math.max(maxY, wy);
            }
        }
        LatLng southwest = new LatLng(lat(Math.min(maxY / world, 1.0)), lng(minX / world));
        LatLng northeast = new LatLng(lat(Math.max(minY / world, 0.0)), lng(maxX / world));
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    /** Edge length of the whole world in pixels at the given zoom. */
    static double worldSize(float zoom, float density) {
        return TILE_SIZE * density * Math.pow(2.0, zoom);
    }

    /** Longitude to x as a fraction of the world's width (0 at 180 W). */
    static double x(double lng) {
        return (lng + 180.0) / 360.0;
    }

    /** Latitude to y as a fraction of the world's height (0 at the northern edge). */
    static double y(double lat) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double lng(double x) {
        return x * 360.0 - 180.0;
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
