/*
 * Stand-in for the Baidu map SDK's RoutePlanSearch: answers a walking search on the main thread
 * with one straight route between the two points, its distance from
 * android.location.Location.distanceBetween and its duration at walking pace (1.2 m/s). There is
 * no routing server.
 */
package com.baidu.mapapi.search.route;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;

public class RoutePlanSearch {

    /**
     * Walking pace in metres per second.
     */
    private static final double WALKING_SPEED = 1.2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public void walkingSearch(WalkingRoutePlanOption option) {
        LatLng from = option.from.location;
        LatLng to = option.to.location;
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        int distance = (int) results[0];
        int duration = (int) Math.round(distance / WALKING_SPEED);
        final WalkingRouteResult result = new WalkingRouteResult(
                Collections.singletonList(new WalkingRouteLine(from, to, distance, duration)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
    }
}
