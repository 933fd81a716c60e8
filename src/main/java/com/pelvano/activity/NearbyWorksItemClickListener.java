/*
 * Row tap handler for the nearby jobs list. It converts the list position to an adapter index,
 * then opens the express job detail for item type 2 or the part-time job detail for any other
 * type.
 */
package com.pelvano.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class NearbyWorksItemClickListener implements AdapterView.OnItemClickListener {

    final NearbyWorksActivity activity;


    NearbyWorksItemClickListener(NearbyWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Header rows count in the ListView position, so with one header a tap at position 3 reads
        // adapter item 2. The item id, cast to int, is the job id passed on.
        int position = (int) activity.adapter.getItemId(i - activity.listView.getRefreshableView().getHeaderViewsCount());
        int type = activity.adapter.getItemType(i - activity.listView.getRefreshableView().getHeaderViewsCount());
        if (type == 2) {
            Intent intent = new Intent(activity.activity, Act_ExpressJobDetail.class);
            intent.putExtra("jobId", position);
            activity.activity.startActivity(intent);
        } else {
            Act_PtJobDetail.start(activity.activity, position);
        }
    }
}
