package de.cymelia.spielplatztreff.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment of the location screens. Its map sits in a frame that tells the listener when a
 * finger touches or drags the map, so the screen can stop its scroll view from taking the drag.
 */
public class CustomMapFragment extends SupportMapFragment {

    public interface OnInterceptTouchListener {
        void onInterceptTouch();
    }

    private OnInterceptTouchListener onInterceptTouchListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout touchFrame = new FrameLayout(inflater.getContext()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                // Only down and move call the listener, so a drag calls it many times and up or
                // cancel never does.
                int action = event.getActionMasked();
                if (onInterceptTouchListener != null
                        && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
                    onInterceptTouchListener.onInterceptTouch();
                }
                // The event still reaches the map, so the map pans and zooms as usual.
                return super.dispatchTouchEvent(event);
            }
        };
        // The fragment's view is this frame; the map view is its only child.
        touchFrame.addView(mapView);
        return touchFrame;
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        this.onInterceptTouchListener = listener;
    }
}
