/*
 * Stand-in for the Baidu map SDK's MapView (a renderer, not rebuilt): a plain layout that shows
 * each marker as a child view placed around the centre of the map status.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
    }

    void placeMarkers() {
        removeAllViews();
        MapStatus status = map.getMapStatus();
        // Pixels a degree at this zoom: each zoom step doubles the scale.
        double scale = 256 * Math.pow(2, status.zoom) / 360 / getResources().getDisplayMetrics().density;
        for (final Marker marker : map.markers()) {
            ImageView view = new ImageView(getContext());
            if (marker.options.icon != null) {
                view.setImageBitmap(marker.options.icon.bitmap);
            }
            view.setContentDescription(marker.getTitle());
            view.setTranslationX((float) ((marker.getPosition().longitude - status.target.longitude) * scale));
            view.setTranslationY((float) ((status.target.latitude - marker.getPosition().latitude) * scale));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (map.markerListener != null) {
                        map.markerListener.onMarkerClick(marker);
                    }
                }
            });
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }
}
