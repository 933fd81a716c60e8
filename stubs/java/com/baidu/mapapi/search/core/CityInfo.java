package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK's CityInfo: a city suggested when a keyword is found in other
 * cities only.
 */
public class CityInfo {
    public String city;
}
