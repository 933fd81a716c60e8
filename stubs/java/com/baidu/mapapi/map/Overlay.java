package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Overlay: something drawn on a BaiduMap.
 */
public class Overlay {
    final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
