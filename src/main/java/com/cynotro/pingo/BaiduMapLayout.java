/*
 * Hosts a Baidu MapView inside this FrameLayout. It configures the map, starts a location client
 * and draws sample overlays around a starting point. Each constructor funnels into initMap, which
 * builds the MapView and centers it on BaiduMapHelper's coordinates when both are nonzero. initMap
 * then applies display settings, hides map chrome, registers the load callback, starts location
 * updates, and finally zooms and adds markers. Location fixes arrive on MyLocationListener, which
 * feeds the location layer and pans the camera once on the first fix. pauseMap, resumeMap and
 * destroyMap pass lifecycle events to the MapView; destroyMap also recycles the icons and nulls
 * mapView.
 */
package com.cynotro.pingo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.cynotro.common.baidumap.BaiduMapHelper;
import com.cynotro.common.log.Logger;

import java.util.ArrayList;

public class BaiduMapLayout extends FrameLayout {

    /**
     * Created in initMap and set to null in destroyMap; the location listener checks it to drop
     * fixes that arrive after teardown.
     */
    private MapView mapView;

    BaiduMap baiduMap;
    LocationClient locationClient;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initMap calls startLocation and registers it.
     */
    public MyLocationListener locationListener = new MyLocationListener();

    private MyLocationConfiguration.LocationMode locationMode;
    /**
     * Cleared on the first accepted fix, so the camera animates to the device location only once
     * per instance.
     */
    boolean isFirstLocation = true;

    BitmapDescriptor myLocationIcon;

    Marker bottomLeftMarker;
    /**
     * Each descriptor from here through logoIcon is decoded separately, even when drawables
     * repeat, and each is recycled on its own in destroyMap.
     */
    BitmapDescriptor bottomLeftIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);

    Marker bottomRightMarker;
    BitmapDescriptor bottomRightIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);

    Marker topLeftMarker;
    BitmapDescriptor topLeftIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);

    /**
     * Placed at the top-right corner and animated by cycling through the bottom-left, bottom-right
     * and top-left icons.
     */
    Marker animatedMarker;
    BitmapDescriptor topRightIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);
    BitmapDescriptor spareIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);

    BitmapDescriptor logoIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_logo);

    /**
     * Set only when BaiduMapHelper supplied nonzero coordinates; addMarkers returns at once while
     * it is null.
     */
    private LatLng centerPoint;

    InfoWindow infoWindow;

    public BaiduMapLayout(Context context) {
        super(context);

        initMap();
    }

    public BaiduMapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initMap();
    }

    public BaiduMapLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initMap();
    }

    /**
     * Order matters: initMapStatus runs last, and its zoom of 14 falls inside the 5 to 15 range
     * set earlier in this method.
     */
    private void initMap() {

        double latitude = BaiduMapHelper.getInstance().getLatitude();
        double longitude = BaiduMapHelper.getInstance().getLongitude();
        // A zero latitude or longitude is treated as no known position, so the map falls back to
        // default options and centerPoint stays null.
        if (latitude != 0 && longitude != 0) {
            // 地图初始化
            LatLng point = new LatLng(latitude, longitude);
            // Opens at zoom 5 on the known point; initMapStatus later zooms in to 14.
            MapStatus mapStatus = new MapStatus.Builder().zoom(5).target(point).build();
            BaiduMapOptions mapOptions = new BaiduMapOptions();
            mapOptions.mapStatus(mapStatus);
            mapView = new MapView(getContext(), mapOptions);

            centerPoint = point;
        } else {
            mapView = new MapView(getContext(), new BaiduMapOptions());
        }

        // Without explicit layout params, FrameLayout gives the MapView match-parent width and
        // height, so it fills this layout.
        addView(mapView);

        // 获取地图控制器
        baiduMap = mapView.getMap();

        // 设置是否显示楼房
        baiduMap.setBuildingsEnabled(false);

        // 设置地图缩放的范围
        baiduMap.setMaxAndMinZoomLevel(5, 15);

        // 设置是否显示路况
        baiduMap.setTrafficEnabled(false);

        // 隐藏信息窗
        baiduMap.hideInfoWindow();

        // 地图类型
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // 隐藏标志
        hideMapChrome();

        // 初始化地图加载完成监听器
        initMapLoadedListener();

        // 地图定位服务
        startLocation();

        // 初始化地图状态
        initMapStatus();
    }

    /**
     * Zooms first, then addMarkers may recenter on the ground overlay, so the final camera target
     * depends on whether centerPoint was set. The click listener is registered even when no
     * markers were added.
     */
    private void initMapStatus() {

        // 缩放到14级
        MapStatusUpdate mapUpdate = MapStatusUpdateFactory.zoomTo(14);
        baiduMap.setMapStatus(mapUpdate);

        // 加入Markers
        addMarkers();

        // 设置Marker点击监听器
        baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
    }

    /**
     * Enables the location layer in NORMAL mode, without follow or compass behavior, using a
     * custom icon. It then starts a client that requests GPS and bd09ll coordinates.
     */
    private void startLocation() {
        // 开启地图的定位图层
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        // 配置定位图层显示方式，有默认模式、跟随模式和罗盘模式
        myLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);
        // 设置定位图层配置信息
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, true, myLocationIcon));
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);

        // 定位初始化
        locationClient = new LocationClient(getContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 1000 ms; each result reaches locationListener until destroyMap
        // stops the client.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    // 设置地图的尺寸
    private void scaleChildView() {
        // Expects the MapView to have at least one child. Scaling by 0.5 shrinks the drawn size
        // about the pivot but leaves the layout bounds unchanged.
        View childView =  mapView.getChildAt(0);
        childView.setScaleX(0.5f);
        childView.setScaleY(0.5f);
    }

    // 隐藏标志
    private void hideMapChrome() {
        // The type check hides the view at index 1 only if it is an ImageView or ZoomControls;
        // INVISIBLE keeps its space in the layout.
        View childView = mapView.getChildAt(1);
        if (childView != null && (childView instanceof ImageView || childView instanceof ZoomControls)) {
            childView.setVisibility(View.INVISIBLE);
        }

        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
    }

    /**
     * Walks the tree depth-first and logs only the class names of leaf views; ViewGroups
     * themselves are not logged.
     */
    private void logViewHierarchy(ViewGroup viewGroup) {
        for (int i= 0; i< viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                logViewHierarchy((ViewGroup) viewGroup.getChildAt(i));
            } else {
                Logger.debug("MAP", viewGroup.getChildAt(i).getClass().getSimpleName());
            }
        }
    }

    // 初始化加载地图加载完毕监听器
    private void initMapLoadedListener() {
        baiduMap.setOnMapLoadedCallback(new MapLoadedListener(this));
    }

    public void pauseMap() {
        mapView.onPause();
    }

    public void resumeMap() {
        mapView.onResume();
    }

    /**
     * Stops location before tearing down the map. Nulling mapView makes any later location
     * callback return early.
     */
    public void destroyMap() {
        // 退出时反注册定位服务
        locationClient.stop();
        // 关闭地图的定位图层
        baiduMap.setMyLocationEnabled(false);
        // 销毁地图
        mapView.onDestroy();
        mapView = null;

        // 回收bitmap资源
        bottomLeftIcon.recycle();
        bottomRightIcon.recycle();
        topLeftIcon.recycle();
        topRightIcon.recycle();
        spareIcon.recycle();

        logoIcon.recycle();
    }

    /**
     * Places markers 0.05 degrees of latitude and longitude from centerPoint. For example, a
     * center of (30.00, 120.00) gives corners at (29.95, 119.95) and (30.05, 120.05). Each call
     * adds new overlays without removing old ones; resetMap clears the map first.
     */
    public void addMarkers() {
        // add marker overlay
        if (centerPoint == null) {
            return;
        }
        LatLng llBottomLeft = new LatLng(centerPoint.latitude - 0.05, centerPoint.longitude - 0.05);
        LatLng llBottomRight = new LatLng(centerPoint.latitude - 0.05, centerPoint.longitude + 0.05);
        LatLng llTopLeft = new LatLng(centerPoint.latitude + 0.05, centerPoint.longitude - 0.05);
        LatLng llTopRight = new LatLng(centerPoint.latitude + 0.05, centerPoint.longitude + 0.05);

        // The only draggable marker; it has the highest zIndex of the four, so it draws above the
        // others.
        MarkerOptions optionsBL = new MarkerOptions().position(llBottomLeft).icon(bottomLeftIcon).zIndex(9).draggable(true);
        bottomLeftMarker = (Marker) baiduMap.addOverlay(optionsBL);

        MarkerOptions optionsBR = new MarkerOptions().position(llBottomRight).icon(bottomRightIcon).zIndex(5);
        bottomRightMarker = (Marker) baiduMap.addOverlay(optionsBR);

        // anchor(0.5, 0.5) puts the icon's center on the point, so the 30 degree rotation turns it
        // about that center.
        MarkerOptions optionsTL = new MarkerOptions().position(llTopLeft).icon(topLeftIcon).perspective(false).anchor(0.5f, 0.5f).rotate(30).zIndex(7);
        topLeftMarker = (Marker) baiduMap.addOverlay(optionsTL);

        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        icons.add(bottomLeftIcon);
        icons.add(bottomRightIcon);
        icons.add(topLeftIcon);

        MarkerOptions optionsTR = new MarkerOptions().position(llTopRight).icons(icons).zIndex(0).period(10);
        animatedMarker = (Marker) baiduMap.addOverlay(optionsTR);

        // These bounds are fixed and do not depend on centerPoint.
        LatLng southwest = new LatLng(39.92235, 116.380338);
        LatLng northeast = new LatLng(39.947246, 116.414977);
        LatLngBounds bounds = new LatLngBounds.Builder().include(northeast).include(southwest).build();
        GroundOverlayOptions ooGround = new GroundOverlayOptions().positionFromBounds(bounds).image(logoIcon).transparency(0.8f);
        baiduMap.addOverlay(ooGround);

        // Moves the camera to the overlay's center, replacing the view around centerPoint.
        MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLng(bounds.getCenter());
        baiduMap.setMapStatus(mapUpdate);

        // 设置Marker拖拽监听器
        baiduMap.setOnMarkerDragListener(new MarkerDragListener(this));
    }

    public void clearOverlays(View view) {
        baiduMap.clear();
    }

    /**
     * Clearing before re-adding keeps overlays from stacking; when centerPoint is null, only the
     * clear happens.
     */
    public void resetMap(View view) {
        clearOverlays(null);
        addMarkers();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Drops empty fixes and fixes that arrive after destroyMap has nulled mapView.
            if (bdLocation == null || mapView == null) {
                return;
            }

            // Accuracy comes from the fix radius, while direction is fixed at 100.
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(100)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            baiduMap.setMyLocationData(locationData);

            if (isFirstLocation) {
                isFirstLocation = false;

                LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());

                MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLng(ll);
                baiduMap.animateMapStatus(mapUpdate);
            }
        }

        public void onLocationIgnored(BDLocation bdLocation) {

        }
    }
}
