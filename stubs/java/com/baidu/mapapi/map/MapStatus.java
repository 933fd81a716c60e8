package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MapStatus: the map's camera, here its centre point (null
 * before anything has centred the map).
 */

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;

    MapStatus(LatLng target) {
        this.target = target;
    }

    public static class Builder {
        public MapStatus build() {
            return new MapStatus(null);
        }
    }
}
