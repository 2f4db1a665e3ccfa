// Stand-in for the Baidu Map SDK's BaiduMapOptions (com.baidu.mapapi.map): the start status of
// a MapView built in code.
package com.baidu.mapapi.map;

public class BaiduMapOptions {

    MapStatus mapStatus = new MapStatus.Builder().build();

    public BaiduMapOptions mapStatus(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
        return this;
    }
}
