/*
 * Delete action for the top-left marker's info window button. It removes the marker from the map,
 * then hides the layout's info window.
 */
package com.cynotro.pingo;

import android.view.View;

import com.baidu.mapapi.map.Marker;

class MarkerDeleteListener implements View.OnClickListener {

    final MarkerClickListener markerListener;
    private final Marker marker;

    MarkerDeleteListener(MarkerClickListener markerListener, Marker marker) {
        this.markerListener = markerListener;
        this.marker = marker;
    }

    @Override
    public void onClick(View v) {
        //从地图上消失
        marker.remove();
        markerListener.layout.baiduMap.hideInfoWindow();
    }

}
