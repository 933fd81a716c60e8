package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

/**
 * Stand-in for the Baidu map SDK's WalkingRouteLine: a walking route.
 */
public class WalkingRouteLine extends RouteLine {

    WalkingRouteLine(LatLng starting, LatLng terminal) {
        super(starting, terminal);
    }
}
