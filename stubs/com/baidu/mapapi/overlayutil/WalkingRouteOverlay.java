/*
 * Stand-in for the Baidu map SDK's overlayutil WalkingRouteOverlay: shows a walking route as a
 * start and a terminal marker, with the icons a subclass may give (null = none).
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteOverlay extends OverlayManager {

    private WalkingRouteLine routeLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (routeLine != null) {
            options.add(new MarkerOptions().position(routeLine.getStarting()).icon(getStartMarker()));
            options.add(new MarkerOptions().position(routeLine.getTerminal()).icon(getTerminalMarker()));
        }
        return options;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
