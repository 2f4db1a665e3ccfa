// Stand-in for the Baidu Location SDK's LocationClient (com.baidu.location). The position comes
// from the Java system property pingo.location ("lat,lng" or "lat,lng,radius in metres") and the
// address, when asked for, from pingo.location.address ("province,city,district,street,number").
// Fixes reach the registered listeners on the main looper: one after start() and after each
// requestLocation(), then one every scan span while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String LOCATION_PROPERTY = "pingo.location";
    public static final String ADDRESS_PROPERTY = "pingo.location.address";
    private static final String DEFAULT_LOCATION = "39.915,116.404,30";
    private static final String DEFAULT_ADDRESS = "北京市,北京市,东城区,东长安街,1号";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    // a fix out of turn; the scan schedule starts again from it
    public void requestLocation() {
        if (started) {
            handler.removeCallbacks(deliver);
            handler.post(deliver);
        }
    }

    private BDLocation readLocation() {
        String[] position = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",");
        double latitude = Double.parseDouble(position[0].trim());
        double longitude = Double.parseDouble(position[1].trim());
        float radius = position.length > 2 ? Float.parseFloat(position[2].trim()) : 0;
        if (!option.needAddress) {
            return new BDLocation(latitude, longitude, radius, null, null, null, null, null);
        }
        String[] address = System.getProperty(ADDRESS_PROPERTY, DEFAULT_ADDRESS).split(",", -1);
        return new BDLocation(latitude, longitude, radius, address[0].trim(), address[1].trim(),
                address[2].trim(), address[3].trim(), address[4].trim());
    }
}
