// Stand-in for Google Maps' OnMapReadyCallback: what SupportMapFragment.getMapAsync calls back with
// the map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
