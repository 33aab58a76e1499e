/*
 * Plain stand-in for the map renderer's marker icon (com.google.android.gms.maps.model.BitmapDescriptor,
 * Play services): no registry here serves it. It only remembers the hue of a default marker.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final float mHue;

    BitmapDescriptor(float hue) {
        mHue = hue;
    }

    /** Hue in degrees (0-360). */
    public float getHue() {
        return mHue;
    }
}
