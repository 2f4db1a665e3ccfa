// Stand-in for the Baidu Map SDK's Marker (com.baidu.mapapi.map).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public final class Marker extends Overlay {

    LatLng position;
    BitmapDescriptor icon;
    ArrayList<BitmapDescriptor> icons;
    boolean draggable;
    boolean perspective;
    float anchorX;
    float anchorY;
    float rotate;
    int period;

    public LatLng getPosition() {
        return position;
    }

    /**
     * Baidu's setPosition throws on null; this stub stores null as given.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
