/*
 * Stand-in for the Baidu map SDK's WalkingRouteLine: one walking route between two points, with
 * its distance in metres and duration in seconds.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class WalkingRouteLine {

    private final LatLng starting;
    private final LatLng terminal;
    private final int distance;
    private final int duration;

    WalkingRouteLine(LatLng starting, LatLng terminal, int distance, int duration) {
        this.starting = starting;
        this.terminal = terminal;
        this.distance = distance;
        this.duration = duration;
    }

    public LatLng getStarting() {
        return starting;
    }

    public LatLng getTerminal() {
        return terminal;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
