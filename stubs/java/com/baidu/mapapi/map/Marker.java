package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Marker: a point on a BaiduMap. The stand-in map draws
 * nothing, so it keeps no icon.
 */

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;

    Marker(BaiduMap map, LatLng position) {
        super(map);
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
    }
}
