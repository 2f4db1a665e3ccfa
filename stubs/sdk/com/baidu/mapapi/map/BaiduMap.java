// Stand-in for the Baidu Map SDK's BaiduMap (com.baidu.mapapi.map): the map controller. It keeps
// the map status, the overlays, the info window and the location layer as state; nothing is drawn
// but the info window, which is added to the MapView so that its clicks work.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView mapView;
    private MapStatus mapStatus;
    private float maxZoomLevel = 21;
    private float minZoomLevel = 3;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean buildingsEnabled = true;
    private boolean trafficEnabled;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private InfoWindow infoWindow;
    private View infoWindowView;
    private MyLocationConfiguration locationConfiguration;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;

    BaiduMap(MapView mapView, MapStatus mapStatus) {
        this.mapView = mapView;
        this.mapStatus = mapStatus;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoomLevel = max;
        minZoomLevel = min;
        mapStatus = clamp(mapStatus);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = clamp(update.applyTo(mapStatus));
    }

    // no animation: the camera is where it ends at once
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    private MapStatus clamp(MapStatus status) {
        float zoom = Math.max(minZoomLevel, Math.min(maxZoomLevel, status.zoom));
        return zoom == status.zoom ? status : new MapStatus(status.target, zoom);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(overlays);
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    /**
     * The window's position is never used: the view is added centred in the MapView and only
     * shifted by yOffset pixels, whereas the SDK places the window at its LatLng on the map.
     */
    public void showInfoWindow(final InfoWindow window) {
        hideInfoWindow();
        View view = window.view;
        if (view == null) {
            ImageView image = new ImageView(mapView.getContext());
            image.setImageBitmap(window.bitmapDescriptor.getBitmap());
            if (window.listener != null) {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.listener.onInfoWindowClick();
                    }
                });
            }
            view = image;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        view.setTranslationY(window.yOffset);
        mapView.addView(view, params);
        infoWindow = window;
        infoWindowView = view;
    }

    public void hideInfoWindow() {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
        }
        infoWindow = null;
        infoWindowView = null;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    // with no tiles to fetch, the map counts as loaded on the next turn of the main looper
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    /**
     * Both listeners are only stored, and nothing in this stub calls them, so marker taps and
     * drags never reach the app; the SDK calls them when a marker is touched.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }
}
