package com.baidu.mapapi.overlayutil;

/**
 * Stand-in for the Baidu map demo's OverlayManager (overlayutil): a group of overlays that is
 * put on a BaiduMap, taken off and zoomed to as one.
 */

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    abstract List<OverlayOptions> getOverlayOptions();

    public void addToMap() {
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions()) {
            overlays.add(baiduMap.addOverlay(options));
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /**
     * Centres the map on the middle of this group's markers.
     */
    public void zoomToSpan() {
        double lat = 0;
        double lng = 0;
        int count = 0;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                LatLng position = ((Marker) overlay).getPosition();
                lat += position.latitude;
                lng += position.longitude;
                count++;
            }
        }
        if (count > 0) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat / count, lng / count)));
        }
    }

    /**
     * A tap on one of this group's markers is taken; others are left to the map.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return overlays.contains(marker);
    }
}
