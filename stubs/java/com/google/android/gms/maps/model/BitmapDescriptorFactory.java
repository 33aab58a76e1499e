/*
 * Plain stand-in for the map renderer's icon factory
 * (com.google.android.gms.maps.model.BitmapDescriptorFactory, Play services): no registry here
 * serves it.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
