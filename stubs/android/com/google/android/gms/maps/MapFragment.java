// Stand-in for com.google.android.gms.maps.MapFragment (Google Maps SDK for Android), which needs the
// Play services host to render. A framework fragment whose view is an empty frame; the GoogleMap
// that belongs to it is handed over once the frame has been laid out.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {

    private GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        map = new GoogleMap(view);
        for (OnMapReadyCallback callback : waiting) {
            map.whenReady(callback);
        }
        waiting.clear();
        return view;
    }

    /**
     * No main-thread check here, unlike the SDK, which throws when called off the main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            waiting.add(callback);
        } else {
            map.whenReady(callback);
        }
    }
}
