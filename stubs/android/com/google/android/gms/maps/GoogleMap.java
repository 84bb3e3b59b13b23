// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps SDK for Android), which needs the
// Play services host to render. The map keeps markers, camera, listeners, UI settings and map type
// as plain state and works out the camera and visible region from its view's size; nothing is
// drawn. As on a device, camera changes are reported on the main thread afterwards (onCameraMove,
// then onCameraIdle), and the camera also goes idle once after the map is ready.
// The perform* methods let a run or a test act as the user on the map; they fire the same
// listeners a touch would.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final Runnable settle = this::settle;
    private boolean ready;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean moved;
    private boolean animating;
    private Marker infoWindowMarker;
    private View infoWindowView;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraMoveCanceledListener onCameraMoveCanceledListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMapClickListener onMapClickListener;

    /** The map shown in the given view; it is ready once the view has been laid out. */
    GoogleMap(View view) {
        this.view = view;
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                ready = true;
                handler.post(() -> {
                    for (OnMapReadyCallback callback : new ArrayList<>(waiting)) {
                        callback.onMapReady(GoogleMap.this);
                    }
                    waiting.clear();
                    scheduleSettle();
                });
            }
        });
    }

    /** Hands this map to the callback on the main thread once the map is ready. */
    void whenReady(OnMapReadyCallback callback) {
        if (ready) {
            handler.post(() -> callback.onMapReady(this));
        } else {
            waiting.add(callback);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::infoWindow);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
        infoWindowMarker = null;
        infoWindowView = null;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, false);
    }

    /** Sets the end position at once; the animation counts as running until the camera is idle. */
    public void animateCamera(CameraUpdate update) {
        changeCamera(update, true);
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), density());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        this.mapType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        this.onCameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        this.onCameraMoveListener = listener;
    }

    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
        this.onCameraMoveCanceledListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public int getMapType() {
        return mapType;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    // --- Acting as the user (for runs and tests) ---

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** The marker whose info window is open, or null. */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** The view the info window adapter gave for the open info window, or null. */
    public View getInfoWindowView() {
        return infoWindowView;
    }

    /**
     * Taps a marker. Unless the marker click listener consumes the tap, the map opens the marker's
     * info window and centres the camera on it.
     */
    public void performMarkerClick(Marker marker) {
        boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
        if (!consumed) {
            marker.showInfoWindow();
            animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    /** Taps the map away from any marker: closes the open info window and reports the point. */
    public void performMapClick(LatLng point) {
        infoWindowMarker = null;
        infoWindowView = null;
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    /** Taps the info window of the marker. */
    public void performInfoWindowClick(Marker marker) {
        if (onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /**
     * Drags or zooms the map to the camera of the update and lets go: interrupts a running
     * animation, then reports onCameraMove and onCameraIdle at once.
     */
    public void performCameraMove(CameraUpdate update) {
        changeCamera(update, false);
        handler.removeCallbacks(settle);
        settle();
    }

    // --- Internals ---

    private void changeCamera(CameraUpdate update, boolean animated) {
        CameraPosition next = update.move.from(camera, view.getWidth(), view.getHeight(), density());
        if (animating && onCameraMoveCanceledListener != null) {
            onCameraMoveCanceledListener.onCameraMoveCanceled();
        }
        // Zoom is held to a fixed 2 to 21 here, while the SDK's highest zoom varies with map type
        // and place.
        camera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)),
                next.tilt, next.bearing);
        moved = true;
        animating = animated;
        scheduleSettle();
    }

    private void scheduleSettle() {
        handler.removeCallbacks(settle);
        handler.post(settle);
    }

    private void settle() {
        boolean wasMoved = moved;
        moved = false;
        animating = false;
        // onCameraMove fires at most once per settle, after the camera already sits at its end;
        // the SDK reports it repeatedly while the camera moves.
        if (wasMoved && onCameraMoveListener != null) {
            onCameraMoveListener.onCameraMove();
        }
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    private void infoWindow(Marker marker, boolean show) {
        if (show) {
            infoWindowMarker = marker;
            infoWindowView = null;
            if (infoWindowAdapter != null) {
                View window = infoWindowAdapter.getInfoWindow(marker);
                infoWindowView = window != null ? window : infoWindowAdapter.getInfoContents(marker);
            }
        } else if (infoWindowMarker == marker) {
            infoWindowMarker = null;
            infoWindowView = null;
        }
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }
}
