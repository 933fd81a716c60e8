/*
 * Map status listener whose only effect is to hide the open info window on each status change
 * while the map moves. Start and finish events are ignored.
 */
package com.pelvano.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.pelvano.util.StringUtils;

class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {

    final MapActivity activity;


    MapStatusChangeListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapstatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapstatus) {
    }


    @Override
    public void onMapStatusChange(MapStatus arg0) {
        // Guarded by a StringUtils.isEmpty check on the map reference before calling into it.
        if (!StringUtils.isEmpty(activity.baiduMap)) {
            activity.baiduMap.hideInfoWindow();
        }
    }
}
