package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for what the Baidu map demo's route overlays share: a start marker and a terminal
 * marker for one route line. getStartMarker/getTerminalMarker may give other icons (null keeps
 * the default one); they are read each time the overlay is added to the map.
 */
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
        BitmapDescriptor start = getStartMarker();
        BitmapDescriptor terminal = getTerminalMarker();
        options.add(new MarkerOptions().position(line.getStarting()).icon(start != null ? start
                : BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)));
        options.add(new MarkerOptions().position(line.getTerminal()).icon(terminal != null ? terminal
                : BitmapDescriptorFactory.fromResource(android.R.drawable.ic_dialog_map)));
        return options;
    }
}
