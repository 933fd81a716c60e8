package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MapPoi: a point of interest tapped on the map's base layer.
 * The stand-in map has no base layer, so none is ever made.
 */
public class MapPoi {
}
