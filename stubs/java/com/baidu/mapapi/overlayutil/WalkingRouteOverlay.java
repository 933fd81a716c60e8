package com.baidu.mapapi.overlayutil;

/**
 * Stand-in for the Baidu map demo's WalkingRouteOverlay: shows a walking route.
 */

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        setLine(line);
    }
}
