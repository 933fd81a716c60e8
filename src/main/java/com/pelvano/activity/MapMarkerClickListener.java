/*
 * Marker tap handler for the job map. It shows the info panel, resets every marker icon, and then
 * gives the tapped marker the chosen icon. When job data exists, it copies that job's latitude,
 * longitude and address into the activity's destination fields and shows its details.
 */
package com.pelvano.activity;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.pelvano.dto.JobItem;

class MapMarkerClickListener implements BaiduMap.OnMarkerClickListener {

    final MapActivity activity;


    MapMarkerClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        activity.infoLayout.setVisibility(View.VISIBLE);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.marker_choosed);
        //重置所有的图标
        activity.resetMarkerIcons();
        for (int i = 0; i < activity.markers.size(); i++) {
            // Identity comparison: the tapped Marker must be the same object stored in markers,
            // and markerJobs is looked up with that Marker as the key.
            if (marker == activity.markers.get(i)) {
                ((Marker) activity.markers.get(i)).setIcon(bitmap);
                if (activity.markerJobs.size() > 0) {
                    JobItem job = (JobItem) activity.markerJobs.get(marker);
                    activity.destLat = job.getLat();
                    activity.destLon = job.getLon();
                    activity.destName = job.getAddress();
                    activity.showJobInfo(job);
                }
            }
        }
        // Returning true marks the click as handled.
        return true;
    }
}
