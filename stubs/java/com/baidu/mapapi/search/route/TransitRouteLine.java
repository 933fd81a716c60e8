package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu map SDK's TransitRouteLine: a transit route.
 */

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class TransitRouteLine extends RouteLine {

    TransitRouteLine(LatLng starting, LatLng terminal) {
        super(starting, terminal);
    }
}
