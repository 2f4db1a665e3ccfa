/*
 * Runs Baidu location tracking for the whole process through one lazily created instance.
 * initialize sets up the SDK and listens for its error broadcasts; startScan2 then starts a
 * LocationClient, and stopScan2 or release stop it; startScan2, stopScan2 and warmUp2 return early
 * unless initialize has run. Each non-null fix goes to LocationReceiver, which saves it through
 * BaiduLocationPrefs and notifies the registered LocationObservers. The getters read those saved
 * values, so they keep returning the last stored location after scanning stops.
 */
package com.cynotro.common.baidumap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;

import java.util.ArrayList;

public class BaiduMapHelper {

    /**
     * Also serves as the lock object in getInstance.
     */
    private final static String TAG = BaiduMapHelper.class.getSimpleName();
    
    private static BaiduMapHelper instance = null;
    /**
     * Comes from AppContext.getContext() and is used for SDK setup, receiver registration and all
     * preference access.
     */
    private Context context = null;
    
    private SDKReceiver sdkReceiver;
    
    // 自动定位间隔，单位毫秒
    private final static int SCAN_INTERVAL_MS = 60000;
    
    /**
     * Non-null only between startScan2 and stopScan2; requestLocation returns early while it is
     * null.
     */
    private LocationClient locationClient;
    private LocationReceiver locationListener;

    
    private boolean autoLocate = true;

    
    // 百度地图相关
    public boolean located = false;     // 标记是否定位成功
    /**
     * Set by requestLocation and cleared by the next non-null fix.
     */
    private boolean locating = false;   // 是否正在启动定位标志
    private boolean firstLocation = true; // 标记是否为第一次定位
    private boolean initialized = false; // SDK是否初始化成功
    /**
     * Stops a second startScan2 from creating another client until stopScan2 resets it.
     */
    private boolean scanning = false; //是否启动过扫描了
    
    // 事件通知相关
    public ArrayList<LocationObserver> listeners;
    
    
    
    /**
     * Creates the single instance on the first call, checking again inside the lock on TAG.
     */
    public static BaiduMapHelper getInstance() {
        if (null == instance) {
            synchronized (TAG) {
                if (null == instance) {
                    Context context = AppContext.getContext();
                    instance = new BaiduMapHelper(context);
                }
            }
        }
        
        return instance;
    }
    
    /**
     * The listener and observer list are made once and reused for every scan this instance starts.
     */
    private BaiduMapHelper(Context context) {
    	locationListener = new LocationReceiver();
    	listeners = new ArrayList<LocationObserver>();
    	
        this.context = context;
    }
    
    /**
     * 显示请求字符串
     * @param str
     */
    private void showMessage(String str) {
    }
    
    /**
     * 在调用百度地图的API之前，初始化inialize
     */
    public void initialize() {
    	// Repeat calls do nothing until release clears the flag, so the receiver is registered
    	// once per initialize and release pair.
    	if (!initialized) {
    		//在使用SDK各组件之前初始化context信息
            SDKInitializer.initialize(context);
            
            initialized = true;
            
            registerSdkReceiver();
		}
    }
    
    /**
     * 释放
     */
    public void release() {
    	// This must come before clearing initialized, since stopScan2 returns without stopping
    	// anything once that flag is false.
    	stopScan2();
    	initialized = false;
    	// Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
    	// registered, so release should follow an initialize.
    	unregisterSdkReceiver();
    }
    
    // 注册百度地图SDK广播监听者
    public void registerSdkReceiver(){                
            IntentFilter iFilter = new IntentFilter();         
            iFilter.addAction("permission check error");         
            iFilter.addAction("network error");         
            sdkReceiver = new SDKReceiver();         
            context.registerReceiver(sdkReceiver, iFilter);                 
    }
    
    public void unregisterSdkReceiver(){
            context.unregisterReceiver(sdkReceiver);
    }
    
    // 实现SDK的广播监听者
    public class SDKReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent)
        {

            final String lastAction = intent.getAction(); // 获取Intent的Action

            if(lastAction.equals("permission check error"))
            {
            	showMessage("请在 DemoApplication.java文件输入正确的授权Key,并检查您的网络连接是否正常！");
            }
            else if(lastAction.equals("network error"))
            {
            	showMessage("您的网络出错啦！");
            }
        }
    }
    
    /**
     * 开始扫描周围信息
     */
    public void startScan2() {
        Logger.log(TAG, "call startScan()");
        
        // Without initialize the SDK is not set up, so no client is made.
        if (!initialized) {
        	Logger.log(TAG, "exit startScan(), as mIsInitialized is false");
        	return;
		}
        
        // A second call while scanning keeps the existing client instead of registering the
        // listener on a new one.
        if (scanning) {
        	return;
		}
        
        // 创建location client
        locationClient = new LocationClient(context);

        // 注册监听函数
        locationClient.registerLocationListener(locationListener);
        
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置高精度模式
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 设置返回的经纬度坐标，bd09ll表示百度经纬度坐标，gcj02表示国测局经纬度坐标
        // Asks the client for a new fix every 60000 ms, that is once a minute, while it is
        // started.
        option.setScanSpan(SCAN_INTERVAL_MS);
        option.setIsNeedAddress(true); // 设置返回地址，必须设置这个地址才有值，否则是空值
        option.setNeedDeviceDirect(true); // 设置返回手持位置方向
        locationClient.setLocOption(option);
        locationClient.start();
        
        scanning = true;
    }
    
    /**
     * 停止扫描周围信息
     */
    public void stopScan2() {
        Logger.log(TAG, "call stopScan()");
        
        if (!initialized) {
        	Logger.log(TAG, "exit stopScan(), as mIsInitialized is false");
        	return;
		}
        
        // The null check makes a repeated stopScan2 harmless; dropping the client means the next
        // startScan2 builds a fresh one.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();

            locationClient = null;
        }
        
        scanning = false;
    }
    
    /**
     * 进行预热处理，启动location client，启动完后自动停止
     */
    public void warmUp2() {
        Logger.log(TAG, "call warmUp()");
        
        if (!initialized) {
        	Logger.log(TAG, "exit warmUp(), as mIsInitialized is false");
        	return;
		}
        
        // 预热百度地图
        getInstance().startScan2();

        // 20秒后停止扫描
        StopScanTask stopTask = new StopScanTask(this);
        // new Handler() binds to the calling thread's Looper, so warmUp2 must run on a thread that
        // has one, such as the main thread, or it throws.
        Handler h = new Handler();
        // The delayed stop ends whatever scan is running at that moment, including one started by
        // startScan2 elsewhere during the 20000 ms.
        h.postDelayed(stopTask, 1000 * 20);
    }
    
    private class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results are ignored; located, the stored values and the observers stay
            // untouched.
            if (null != location) {
                // Nothing in this class sets it back to false, not even release.
                located = true;

                // 打印日志，查看详细信息
                Logger.log(TAG, String.format("onReceiveLocation, latitude = %s, longitude = %s",
                        location.getLatitude(), location.getLongitude()));

                handleLocation(location);

                if (locating || firstLocation) {
                    locating = false;
                }

                firstLocation = false;
                
                // Observers are told even when handleLocation stored nothing because the fix
                // lacked both province and city.
                notifyListeners(LocationObserver.LocationEvent.SCAN_LOC_SUC);
            }
        }
        
        public void onLocation(BDLocation arg0) {
        	
        }
    }
    
    /**
     * 请求定位
     */
    public void requestLocation() {
        Logger.log(TAG, "call requestLocClick()");
        
        // Only works while a scan is running, between startScan2 and stopScan2.
        if (locationClient == null) {
            return;
        }
        
        locating = true;
        
        locationClient.requestLocation();

        showMessage("正在定位……");
    }
    
    private void handleLocation(BDLocation location) {
        String strAddr = location.getAddrStr();
        String strProvince = location.getProvince();
        String strCity = location.getCity();
        String strDistrict = location.getDistrict();
        String strStreet = location.getStreet();
        String streetNumber = location.getStreetNumber();

        // The cast truncates toward zero: 39.9151237 becomes 39915123.
        int latitudeE6 = (int) (location.getLatitude() * 1E6);
        int longitudeE6 = (int) (location.getLongitude() * 1E6);
        // Business is always saved as an empty string.
        String strBusiness = "";
        // Stores only when province or city is present; otherwise the previously saved location
        // stays as it was.
        if (!TextUtils.isEmpty(strProvince) || !TextUtils.isEmpty(strCity)) {
            // 存储百度地图的经纬度信息
            Logger.log(TAG, ".........................");
            Logger.log(TAG, "strAddr \t = " + strAddr);
            Logger.log(TAG, "strBusiness\t = " + strBusiness);
            Logger.log(TAG, ".........................");
            Logger.log(TAG, "latitudeE6 \t = " + latitudeE6);
            Logger.log(TAG, "longitudeE6  = " + longitudeE6);
            Logger.log(TAG, ".........................");
            Logger.log(TAG, "province \t = " + strProvince);
            Logger.log(TAG, "city     \t = " + strCity);
            Logger.log(TAG, "district \t = " + strDistrict);
            Logger.log(TAG, "street   \t = " + strStreet);
            Logger.log(TAG, "streetNumber = " + streetNumber);
            Logger.log(TAG, ".........................");

            // Each setter commits on its own, so a reader can briefly see a mix of old and new
            // fields; the street number is only logged, never stored.
            BaiduLocationPrefs.setAddr(context, strAddr);
            BaiduLocationPrefs.setBusiness(context, strBusiness);
            BaiduLocationPrefs.setLatitudeE6(context, latitudeE6);
            BaiduLocationPrefs.setLongitudeE6(context, longitudeE6);
            
            BaiduLocationPrefs.setProvince(context, strProvince);
            BaiduLocationPrefs.setCity(context, strCity);
            BaiduLocationPrefs.setDistrict(context, strDistrict);
            BaiduLocationPrefs.setStreet(context, strStreet);
            // The saved time is the moment of storing, not a time reported with the fix.
            BaiduLocationPrefs.setLatestLocTime(context, System.currentTimeMillis());
        }
    }
    
    /**
     * 判断当前是否已经定位过了，如果定位过了，就可以取到相应的地址信息
     * @return
     */
    public boolean isLocated() {
        return located;
    }

    public String getProvince() {
        return BaiduLocationPrefs.getProvince(context);
    }

    public String getCity() {
        return BaiduLocationPrefs.getCity(context);
    }

    public String getDistrict() {
        return BaiduLocationPrefs.getDistrict(context);
    }

    public String getStreet() {
        return BaiduLocationPrefs.getStreet(context);
    }
    
    public String getAddress() {
        return BaiduLocationPrefs.getAddr(context);
    }

    public long getLatestLocTime() {
        return BaiduLocationPrefs.getLatestLocTime(context);
    }

    /**
     * 返回定位结果，如果没有定位，那么可能返回的是默认值
     * 
     * @return 默认值返回0
     */
    public double getLatitude() {
        // Example: stored 39915123 gives 39.915123; with nothing stored it gives 0.0.
        return BaiduLocationPrefs.getLatitudeE6(context) * 1.0 / 1E6;
    }

    /**
     * 返回定位结果，如果没有定位，那么可能返回的是默认值
     * 
     * @return 默认值返回0
     */
    public double getLongitude() {
        return BaiduLocationPrefs.getLongitudeE6(context) * 1.0 / 1E6;
    }
    
    public void addListener(LocationObserver observer) {
        // Null and already added observers are ignored, so each observer is notified at most once
        // per fix.
        if (observer == null || listeners.contains(observer)) {
            return;
        }
        
        listeners.add(observer);
    }

    public void removeListener(LocationObserver observer) {
        if (observer == null) {
            return;
        }
        
        // Removing an observer that was never added does nothing.
        listeners.remove(observer);
    }

    private void notifyListeners(LocationObserver.LocationEvent event) {
        // Observers must not add or remove listeners inside onLocationEvent, since changing the
        // ArrayList during this loop throws ConcurrentModificationException.
        for (LocationObserver observer : listeners) {
        	observer.onLocationEvent(event);
        }
    }
}
