/*
 * Tap handler for a map info window that opens the part-time job detail screen for the JobItem
 * captured at construction, using its id.
 */
package com.pelvano.activity;

import android.view.View;

import com.pelvano.dto.JobItem;

class MapInfoWindowClickListener implements View.OnClickListener {

    final MapActivity activity;
    final JobItem item;


    MapInfoWindowClickListener(MapActivity activity, JobItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Act_PtJobDetail.start(activity.activity, item.getId());
    }
}
