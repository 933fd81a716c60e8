package com.baidu.mapapi.overlayutil;

/**
 * Stand-in for the Baidu map demo's DrivingRouteOverlay: shows a driving route.
 */

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        setLine(line);
    }
}
