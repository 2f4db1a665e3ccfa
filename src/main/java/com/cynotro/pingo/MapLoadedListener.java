/*
 * Map-loaded callback for BaiduMapLayout whose handler is empty, so finishing a map load triggers
 * nothing.
 */
package com.cynotro.pingo;

import com.baidu.mapapi.map.BaiduMap;

class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {

    final BaiduMapLayout layout;

    MapLoadedListener(BaiduMapLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onMapLoaded() {
    }

}
