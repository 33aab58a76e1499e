/*
 * Plain stand-in for the map renderer (com.google.android.gms.maps.GoogleMap, Play services): no
 * registry here serves it and there is no map to draw. It keeps the markers it is given and the
 * camera it was last moved or animated to. While its SupportMapFragment has a view, each marker
 * shows there as a tappable line with the marker's title (tinted with its hue, tagged with the
 * Marker); a tap calls the marker-click listener with that Marker.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final UiSettings mUiSettings = new UiSettings();
    private ViewGroup mMarkerViews;
    private OnMarkerClickListener mOnMarkerClickListener;
    private CameraPosition mCameraPosition;
    private boolean mMyLocationEnabled;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    GoogleMap() {
    }

    /** Shows the markers in container from now on (null: no view). */
    void setMarkerViews(ViewGroup container) {
        mMarkerViews = container;
        if (container != null) {
            container.removeAllViews();
            for (Marker marker : mMarkers) {
                addMarkerView(marker);
            }
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        if (mMarkerViews != null) {
            addMarkerView(marker);
        }
        return marker;
    }

    private void addMarkerView(final Marker marker) {
        TextView view = new TextView(mMarkerViews.getContext());
        view.setText(marker.getTitle());
        view.setTag(marker);
        if (marker.getIcon() != null) {
            view.setTextColor(Color.HSVToColor(new float[]{marker.getIcon().getHue(), 1, 0.8f}));
        }
        int padding = (int) (12 * view.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMarkerClickListener != null) {
                    mOnMarkerClickListener.onMarkerClick(marker);
                }
            }
        });
        mMarkerViews.addView(view);
    }

    /** The markers added since the last clear(), in order. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<Marker>(mMarkers));
    }

    public void clear() {
        mMarkers.clear();
        if (mMarkerViews != null) {
            mMarkerViews.removeAllViews();
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.getCameraPosition();
    }

    public void animateCamera(CameraUpdate update) {
        mCameraPosition = update.getCameraPosition();
    }

    /** Where the camera was last moved or animated to; null before any move. */
    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void setMapType(int type) {
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    /** Always null: there is no location device here. */
    public Location getMyLocation() {
        return null;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }
}
