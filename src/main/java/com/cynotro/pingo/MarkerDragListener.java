/*
 * Drag listener for BaiduMapLayout markers. Drag start and drag-in-progress events are ignored.
 * When a drag ends, a long toast shows the marker's new latitude and longitude, separated by a
 * comma.
 */
package com.cynotro.pingo;

import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class MarkerDragListener implements BaiduMap.OnMarkerDragListener {

    final BaiduMapLayout layout;

    MarkerDragListener(BaiduMapLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        Toast.makeText(layout.getContext(),
                "拖拽结束，新位置：" + marker.getPosition().latitude
                        + ", " + marker.getPosition().longitude,
                Toast.LENGTH_LONG).show();
    }
    @Override
    public void onMarkerDragStart(Marker marker) {
        }

}
