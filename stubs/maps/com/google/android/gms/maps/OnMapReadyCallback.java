/*
 * Stand-in for Google Maps' OnMapReadyCallback (Google Play services is not here).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
