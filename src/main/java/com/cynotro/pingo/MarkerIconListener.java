/*
 * Icon-change action for the bottom-right marker's info window button. It swaps the marker's icon
 * for the layout's spare icon, then hides the info window.
 */
package com.cynotro.pingo;

import android.view.View;

import com.baidu.mapapi.map.Marker;

class MarkerIconListener implements View.OnClickListener {

    final MarkerClickListener markerListener;
    private final Marker marker;

    MarkerIconListener(MarkerClickListener markerListener, Marker marker) {
        this.markerListener = markerListener;
        this.marker = marker;
    }

    @Override
    public void onClick(View v) {
        marker.setIcon(markerListener.layout.spareIcon);
        markerListener.layout.baiduMap.hideInfoWindow();
    }

}
