// Stand-in for the Baidu Map SDK's Overlay (com.baidu.mapapi.map): something drawn on a BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {

    BaiduMap map;
    int zIndex;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
