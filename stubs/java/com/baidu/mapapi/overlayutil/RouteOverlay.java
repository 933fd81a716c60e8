package com.baidu.mapapi.overlayutil;

/**
 * Stand-in for what the Baidu map demo's route overlays share: a start marker and a terminal
 * marker for one route line. Subclasses may give their icons through getStartMarker and
 * getTerminalMarker; the stand-in map draws no icons, so it doesn't ask for them.
 */

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {
    private RouteLine line;

    RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    void setLine(RouteLine line) {
        this.line = line;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (line == null) {
            return options;
        }
        options.add(new MarkerOptions().position(line.getStarting()));
        options.add(new MarkerOptions().position(line.getTerminal()));
        return options;
    }
}
