package com.baidu.mapapi.search.sug;

/**
 * Stand-in for the Baidu map SDK's SuggestionSearch. The app asks it for keyword completions but
 * never sets a result listener, so there is no one to answer.
 */
public class SuggestionSearch {

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void requestSuggestion(SuggestionSearchOption option) {
    }

    /** Nothing to release: the stand-in holds no listener. */
    public void destroy() {
    }
}
