/*
 * Plain stand-in for the map renderer's camera move (com.google.android.gms.maps.CameraUpdate,
 * Play services): no registry here serves it. It holds the camera position the move ends at, and
 * the bounds when it was made from bounds.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final CameraPosition mCameraPosition;
    private final LatLngBounds mBounds;

    CameraUpdate(CameraPosition cameraPosition, LatLngBounds bounds) {
        mCameraPosition = cameraPosition;
        mBounds = bounds;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    /** The bounds this update was made from, or null. */
    public LatLngBounds getBounds() {
        return mBounds;
    }
}
