package com.baidu.mapapi.search.sug;

/**
 * Stand-in for the Baidu map SDK's SuggestionSearch. The app makes one but asks it nothing.
 */
public class SuggestionSearch {

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }
}
