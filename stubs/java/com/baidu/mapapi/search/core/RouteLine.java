package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK's RouteLine: a planned route, here from its starting point to
 * its terminal point.
 */

import com.baidu.mapapi.model.LatLng;

public class RouteLine {
    private final LatLng starting;
    private final LatLng terminal;

    public RouteLine(LatLng starting, LatLng terminal) {
        this.starting = starting;
        this.terminal = terminal;
    }

    public LatLng getStarting() {
        return starting;
    }

    public LatLng getTerminal() {
        return terminal;
    }
}
