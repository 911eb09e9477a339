/*
 * Stand-in for the Baidu map SDK's BaiduMap: keeps the map status and the overlays it is given,
 * in the order they were added; nothing is drawn.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatusUpdate mapStatus;

    BaiduMap() {
    }

    public void setMapStatus(MapStatusUpdate update) {
        this.mapStatus = update;
    }

    /**
     * Removes every overlay.
     */
    public void clear() {
        overlays.clear();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        overlays.add(overlay);
        return overlay;
    }
}
