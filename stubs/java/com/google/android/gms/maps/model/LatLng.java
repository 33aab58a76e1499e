/*
 * Plain stand-in for the map renderer's coordinate (com.google.android.gms.maps.model.LatLng,
 * Play services): no registry here serves it.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
