package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu map SDK's PoiCitySearchOption: a keyword search within one city (the
 * stand-in search answers with one page, so the page number isn't kept).
 */
public class PoiCitySearchOption {
    String city;
    String keyword;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        return this;
    }
}
