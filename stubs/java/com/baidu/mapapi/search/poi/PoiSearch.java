package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu map SDK's PoiSearch, with the map server's places in it: a run adds
 * places with addPlace(). searchInCity answers through the listener (posted to the main looper)
 * with the city's places whose name contains the keyword; when the city has none but other
 * cities do, the answer is AMBIGUOUS_KEYWORD with those cities; otherwise RESULT_NOT_FOUND.
 */

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final List<String> placeCities = new ArrayList<String>();
    private static final List<PoiInfo> places = new ArrayList<PoiInfo>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public static void addPlace(String city, String name, LatLng location) {
        PoiInfo info = new PoiInfo();
        info.name = name;
        info.location = location;
        placeCities.add(city);
        places.add(info);
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Drops the listener: an answer still on its way is given to no one. */
    public void destroy() {
        listener = null;
    }

    public void searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        List<CityInfo> cities = new ArrayList<CityInfo>();
        List<String> cityNames = new ArrayList<String>();
        for (int i = 0; i < places.size(); i++) {
            String city = placeCities.get(i);
            if (!places.get(i).name.contains(option.keyword)) {
                continue;
            }
            if (city.equals(option.city)) {
                found.add(places.get(i));
            } else if (!cityNames.contains(city)) {
                cityNames.add(city);
                CityInfo cityInfo = new CityInfo();
                cityInfo.city = city;
                cities.add(cityInfo);
            }
        }
        SearchResult.ERRORNO error = !found.isEmpty() ? SearchResult.ERRORNO.NO_ERROR
                : !cities.isEmpty() ? SearchResult.ERRORNO.AMBIGUOUS_KEYWORD
                : SearchResult.ERRORNO.RESULT_NOT_FOUND;
        final PoiResult result = new PoiResult(error, found, cities);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
