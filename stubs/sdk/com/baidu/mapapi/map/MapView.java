// Stand-in for the Baidu Map SDK's MapView (com.baidu.mapapi.map): a plain view with no tiles.
// Child 0 is the map surface; a shown info window is added above it. The BaiduMap keeps the
// map's state.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public final class MapView extends FrameLayout {

    private final BaiduMap map;

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        View surface = new View(context);
        surface.setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        map = new BaiduMap(this, options.mapStatus);
    }

    public BaiduMap getMap() {
        return map;
    }

    // no controls are drawn
    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    // nothing runs in the background while paused
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
        map.hideInfoWindow();
    }
}
