package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu map SDK's PoiDetailResult: the details of one place. The app asks for
 * no details, so the stand-in never makes one.
 */

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
