package com.baidu.mapapi.overlayutil;

/**
 * Stand-in for the Baidu map demo's TransitRouteOverlay: shows a transit route.
 */

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends RouteOverlay {

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine line) {
        setLine(line);
    }
}
