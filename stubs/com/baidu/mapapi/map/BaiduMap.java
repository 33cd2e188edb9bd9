/*
 * Stand-in for the Baidu map SDK's BaiduMap (a renderer, not rebuilt): it keeps the map status
 * and the overlays. animateMapStatus moves the status and then tells the status listener's start
 * and finish; markers are shown by the MapView as child views, and a tap on one goes to the
 * marker click listener.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final int REASON_DEVELOPER_ANIMATION = 3;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, 0f);
    private OnMapStatusChangeListener statusListener;
    OnMarkerClickListener markerListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Does nothing in this stub, as does setMyLocationConfiguration; the SDK map draws the
     * own-position layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /**
     * Jumps straight to the new status and reports a single change after it, where the SDK
     * animates over time and reports the change as it goes.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        status = update.change.applyTo(status);
        final MapStatus moved = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onMapStatusChangeStart(moved);
                    statusListener.onMapStatusChangeStart(moved, REASON_DEVELOPER_ANIMATION);
                    statusListener.onMapStatusChange(moved);
                    statusListener.onMapStatusChangeFinish(moved);
                }
                mapView.placeMarkers();
            }
        });
    }

    public void clear() {
        overlays.clear();
        mapView.placeMarkers();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlays.add(overlay);
        mapView.placeMarkers();
        return overlay;
    }

    List<Marker> markers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }
}
