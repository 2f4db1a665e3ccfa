/*
 * Marker tap handler for BaiduMapLayout. It compares the tapped marker against the layout's known
 * markers and pops one action button in an info window above it. The bottom-left and animated
 * markers get a move action, the bottom-right gets an icon change and the top-left gets delete.
 * Each action is its own listener class, built with this listener and the marker, and hides the
 * info window after acting. The new window is stored in the layout's infoWindow field, replacing
 * the previous one.
 */
package com.cynotro.pingo;

import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.cynotro.common.app.AppContext;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {

    final BaiduMapLayout layout;

    MarkerClickListener(BaiduMapLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        //创建一个button来显示InfoWindow
        Button button = new Button(AppContext.getContext());
        button.setBackgroundResource(R.drawable.ic_location);
        // The move branch turns the button into a bitmap and takes clicks through an InfoWindow
        // click listener, since a bitmap has no view to click. The other two branches pass the
        // live button and set its View click listener directly.
        if (marker == this.layout.bottomLeftMarker || marker == this.layout.animatedMarker) {
            //设置文本显示内容
            button.setText("更改位置");
            MarkerMoveListener moveListener = new MarkerMoveListener(this, marker);
//得到mark的位置
            LatLng markerPosition = marker.getPosition();
            //创建infowindow
            this.layout.infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), markerPosition, -47, moveListener);
            //显示infowindow
            this.layout.baiduMap.showInfoWindow(this.layout.infoWindow);
        } else if (marker == this.layout.bottomRightMarker) {
            //设置文本显示内容
            button.setText("更改图标");

            button.setOnClickListener(new MarkerIconListener(this, marker));

//得到mark的位置
            LatLng markerPosition = marker.getPosition();
            //创建infowindow
            this.layout.infoWindow = new InfoWindow(button, markerPosition, -47);
            //显示infowindow
            this.layout.baiduMap.showInfoWindow(this.layout.infoWindow);
        } else if (marker == this.layout.topLeftMarker) {
            //设置文本显示内容
            button.setText("删除");

            button.setOnClickListener(new MarkerDeleteListener(this, marker));

//得到mark的位置
            LatLng markerPosition = marker.getPosition();
            //创建infowindow
            this.layout.infoWindow = new InfoWindow(button, markerPosition, -47);
            //显示infowindow
            this.layout.baiduMap.showInfoWindow(this.layout.infoWindow);
        }

        // Returns true for every marker, including ones matching no branch, which get no window.
        return true;
    }

}
