/*
 * Plain stand-in for the map renderer's UI settings (com.google.android.gms.maps.UiSettings, Play
 * services): no registry here serves it. The flags are only kept.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean mZoomControlsEnabled;
    private boolean mMyLocationButtonEnabled;
    private boolean mCompassEnabled;
    private boolean mRotateGesturesEnabled;
    private boolean mZoomGesturesEnabled;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return mMyLocationButtonEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return mCompassEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return mRotateGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mZoomGesturesEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return mZoomGesturesEnabled;
    }
}
