/*
 * Stand-in for Google Maps' SupportMapFragment (the real one needs Google Play services, which is
 * not here). It shows nothing and hands out a GoogleMap stand-in that keeps what it is given.
 */
package com.google.android.gms.maps;

import android.support.v4.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
