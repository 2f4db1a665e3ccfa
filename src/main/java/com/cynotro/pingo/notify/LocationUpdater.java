/*
 * Singleton that asks BaiduMapHelper for a fresh location only when the last one is stale. Its
 * LocationListener stops scanning after a successful fix, and release detaches that listener.
 */
package com.cynotro.pingo.notify;

import com.cynotro.common.baidumap.BaiduMapHelper;
import com.cynotro.common.baidumap.LocationObserver;

public class LocationUpdater {
    private static final String TAG = LocationUpdater.class.getSimpleName();
    private static LocationUpdater instance;
    /**
     * Three minutes: 3 * 60 * 1000 = 180000 ms.
     */
    private static final long REFRESH_INTERVAL_MS = 3 *  60 * 1000l;
    private LocationObserver listener;

    public static LocationUpdater getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new LocationUpdater();
                }
            }

        }
        return instance;
    }

    private LocationUpdater() {
        // listener is always null in a fresh instance, so the observer is registered exactly once;
        // after release, nothing registers it again.
        if (listener == null) {
            listener = new LocationListener(this);
            BaiduMapHelper.getInstance().addListener(listener);
        }
    }

    public void refreshIfStale() {
        // 如果上次定位超过三分钟，重新定位
        long interval = System.currentTimeMillis() - BaiduMapHelper.getInstance().getLatestLocTime();
        // For example, a fix 200000 ms old exceeds 180000 and starts a scan, while a fix 100000 ms
        // old, or exactly 180000, does not.
        if (interval > REFRESH_INTERVAL_MS) {
            BaiduMapHelper.getInstance().startScan2();
        }
    }

    public void stopLocating() {
        // 释放定位
        BaiduMapHelper.getInstance().stopScan2();
    }

    /**
     * Stops any scan before detaching, so no scan is left running once the listener is gone.
     */
    public void release() {
        stopLocating();
        if (listener != null) {
            BaiduMapHelper.getInstance().removeListener(listener);
            listener = null;
        }
    }

}
