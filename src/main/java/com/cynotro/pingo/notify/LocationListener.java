/*
 * Observer that stops location scanning through its LocationUpdater as soon as a scan reports
 * SCAN_LOC_SUC, and ignores every other event.
 */
package com.cynotro.pingo.notify;

import com.cynotro.common.baidumap.LocationObserver;

class LocationListener implements LocationObserver {
    final LocationUpdater owner;

    LocationListener(LocationUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationEvent(LocationEvent event) {
        if (event == LocationEvent.SCAN_LOC_SUC) {
            owner.stopLocating();
        }
    }
}
