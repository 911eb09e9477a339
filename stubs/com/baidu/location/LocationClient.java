/*
 * Stand-in for the Baidu location SDK's LocationClient: after start() it delivers the device
 * position from Android's LocationManager (the newest last known location of its providers) to
 * the registered listeners on the main thread, then again every scan span. While there is no
 * position (or no location permission) nothing is delivered; the first fix that arrives then is
 * delivered at once. stop() ends the deliveries.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean delivered;

    /**
     * Delivers the current position, then schedules itself again after the scan span.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Location location = lastKnownLocation();
            if (location != null) {
                deliver(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * Takes the device's fixes; only the first fix after start() is delivered at once, later
     * ones are read again at the next scan span.
     */
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!delivered) {
                deliver(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        delivered = false;
        long minTime = Math.max(option.scanSpan, 0);
        for (String provider : locationManager.getAllProviders()) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            try {
                locationManager.requestLocationUpdates(provider, minTime, 0, updates, Looper.getMainLooper());
            } catch (SecurityException e) {
                // No permission: no fixes from this provider.
            }
        }
        handler.post(tick);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
        locationManager.removeUpdates(updates);
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        delivered = true;
        // A one-shot client (scan span below 1000 ms) delivers once.
        if (option.scanSpan < 1000) {
            stop();
        }
        BDLocation bdLocation = new BDLocation(location);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }

    /**
     * The newest last known location of the device's providers, or null when there is none or
     * the app may not read it.
     */
    private Location lastKnownLocation() {
        Location newest = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                location = null;
            }
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
