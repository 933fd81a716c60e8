package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu map SDK's TransitRouteResult: the transit routes found.
 */

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult {
    private final List<TransitRouteLine> routeLines;

    TransitRouteResult(List<TransitRouteLine> routeLines) {
        this.routeLines = routeLines;
    }

    public List<TransitRouteLine> getRouteLines() {
        return routeLines;
    }
}
