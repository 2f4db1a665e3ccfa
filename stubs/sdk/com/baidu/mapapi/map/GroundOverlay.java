// Stand-in for the Baidu Map SDK's GroundOverlay (com.baidu.mapapi.map): an image laid over an area.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class GroundOverlay extends Overlay {

    LatLngBounds bounds;
    BitmapDescriptor image;
    float transparency;

    public LatLngBounds getBounds() {
        return bounds;
    }
}
