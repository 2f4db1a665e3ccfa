// Stand-in for the Baidu Map SDK's MyLocationConfiguration (com.baidu.mapapi.map): how the
// location layer shows the user's position.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection,
            BitmapDescriptor customMarker) {
        this.locationMode = locationMode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    // normal, following and compass
    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }
}
