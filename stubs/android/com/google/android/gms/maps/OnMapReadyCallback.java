// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps SDK for Android), which
// needs the Play services host.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
