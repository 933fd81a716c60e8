package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's BitmapDescriptor: the icon of a marker. The stand-in map
 * draws nothing, so it holds no bitmap.
 */
public class BitmapDescriptor {

    BitmapDescriptor() {
    }

    public void recycle() {
    }
}
