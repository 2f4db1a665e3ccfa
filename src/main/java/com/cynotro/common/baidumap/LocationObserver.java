/*
 * Callback that BaiduMapHelper calls with SCAN_LOC_SUC after each non-null location fix.
 */
package com.cynotro.common.baidumap;

/**
 * 观察者，对外暴露百度的定位信息，只要有变化就通知过来
 * 
 */
public interface LocationObserver {

    public static enum LocationEvent {
        SCAN_LOC_SUC
    }
    
    public void onLocationEvent(LocationEvent event);
}
