/*
 * Info window click action that moves its marker slightly north-east, then hides the window.
 */
package com.cynotro.pingo;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

class MarkerMoveListener implements InfoWindow.OnInfoWindowClickListener {

    final MarkerClickListener markerListener;
    private final Marker marker;

    MarkerMoveListener(MarkerClickListener markerListener, Marker marker) {
        this.markerListener = markerListener;
        this.marker = marker;
    }

    @Override
    public void onInfoWindowClick() {
        LatLng latLng = marker.getPosition();
        // Both coordinates grow by 0.005 on each tap. For example, 30.000, 120.000 becomes 30.005,
        // 120.005, and a second tap gives 30.010, 120.010.
        LatLng llNew = new LatLng(latLng.latitude + 0.005,
                latLng.longitude + 0.005);
        marker.setPosition(llNew);
        markerListener.layout.baiduMap.hideInfoWindow();
    }

}
