/*
 * Plain stand-in for the map renderer's camera move (com.google.android.gms.maps.CameraUpdate,
 * Play services): no registry here serves it. It holds the camera position the move ends at.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    private final CameraPosition mCameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        mCameraPosition = cameraPosition;
    }

    CameraPosition getCameraPosition() {
        return mCameraPosition;
    }
}
