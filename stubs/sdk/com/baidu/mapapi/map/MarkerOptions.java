// Stand-in for the Baidu Map SDK's MarkerOptions (com.baidu.mapapi.map).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public final class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private BitmapDescriptor icon;
    private ArrayList<BitmapDescriptor> icons;
    private int zIndex;
    private boolean draggable;
    private boolean perspective;
    private float anchorX = 0.5f;
    private float anchorY = 1.0f;
    private float rotate;
    private int period;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    // the marker cycles through these icons, one every period frames
    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        this.perspective = perspective;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }

    @Override
    Overlay createOverlay() {
        Marker marker = new Marker();
        marker.position = position;
        // Unlike the Baidu SDK, which throws when a marker is added without a position or without
        // any icon, this stub builds the marker anyway, taking the first of icons when icon is
        // unset.
        marker.icon = icon != null || icons == null || icons.isEmpty() ? icon : icons.get(0);
        marker.icons = icons;
        marker.zIndex = zIndex;
        marker.draggable = draggable;
        marker.perspective = perspective;
        marker.anchorX = anchorX;
        marker.anchorY = anchorY;
        marker.rotate = rotate;
        marker.period = period;
        return marker;
    }
}
