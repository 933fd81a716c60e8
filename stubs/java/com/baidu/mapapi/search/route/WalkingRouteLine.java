package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu map SDK's WalkingRouteLine: a walking route.
 */

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine {

    WalkingRouteLine(LatLng starting, LatLng terminal) {
        super(starting, terminal);
    }
}
