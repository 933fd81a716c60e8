package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu map SDK's RoutePlanSearch. Each search answers through the listener
 * (posted to the main looper) with one route going straight from the start to the end given; an
 * end at 0,0 (no position) has no route: RESULT_NOT_FOUND with no route lines.
 */

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Drops the listener: an answer still on its way is given to no one. */
    public void destroy() {
        listener = null;
    }

    private static boolean noRoute(PlanNode from, PlanNode to) {
        return from.location.latitude == 0 && from.location.longitude == 0
                || to.location.latitude == 0 && to.location.longitude == 0;
    }

    /**
     * Marks a result without route lines as not found, then has toListener give it to the
     * listener, if there is one.
     */
    private void answer(SearchResult result, List<?> routeLines, final Runnable toListener) {
        if (routeLines.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    toListener.run();
                }
            }
        });
    }

    public void walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult(noRoute(option.from, option.to)
                ? Collections.<WalkingRouteLine>emptyList()
                : Collections.singletonList(new WalkingRouteLine(option.from.location, option.to.location)));
        answer(result, result.getRouteLines(), new Runnable() {
            @Override
            public void run() {
                listener.onGetWalkingRouteResult(result);
            }
        });
    }

    public void transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult(noRoute(option.from, option.to)
                ? Collections.<TransitRouteLine>emptyList()
                : Collections.singletonList(new TransitRouteLine(option.from.location, option.to.location)));
        answer(result, result.getRouteLines(), new Runnable() {
            @Override
            public void run() {
                listener.onGetTransitRouteResult(result);
            }
        });
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult(noRoute(option.from, option.to)
                ? Collections.<DrivingRouteLine>emptyList()
                : Collections.singletonList(new DrivingRouteLine(option.from.location, option.to.location)));
        answer(result, result.getRouteLines(), new Runnable() {
            @Override
            public void run() {
                listener.onGetDrivingRouteResult(result);
            }
        });
    }
}
