/*
 * Stand-in for the Baidu location SDK's LocationClient (a device, not rebuilt): start() hands its
 * listeners the platform LocationManager's last known fix, as it is, on the main thread, and
 * nothing when there is none.
 */
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * The option is ignored here, so its coordinate type, GPS switch and scan span change nothing;
     * the SDK client applies them.
     */
    public void setLocOption(LocationClientOption option) {
    }

    /**
     * Reports only the platform's last known fix, unconverted, where the SDK client locates
     * afresh.
     */
    @SuppressLint("MissingPermission")
    public void start() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                fix = last;
            }
        }
        if (fix == null) {
            return;
        }
        final BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
