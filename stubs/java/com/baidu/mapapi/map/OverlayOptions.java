package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions: what BaiduMap.addOverlay is given; it makes
 * the overlay.
 */
public abstract class OverlayOptions {
    abstract Overlay newOverlay(BaiduMap map);
}
