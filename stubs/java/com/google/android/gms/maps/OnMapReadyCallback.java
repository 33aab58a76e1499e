/*
 * Plain stand-in for the map renderer's ready callback
 * (com.google.android.gms.maps.OnMapReadyCallback, Play services): no registry here serves it.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
