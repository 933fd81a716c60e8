/*
 * Turns a tap on the job list into an openJobDetail call with the row's adapter item id, and logs
 * an analytics event first.
 */
package com.pelvano.activity.index;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.pelvano.util.Logger;

class JobItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentJob fragment;
    JobItemClickListener(FragmentJob jobNew){
        this.fragment=jobNew;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(fragment.activity, "job_jobdetail_item_click");
        Logger.e("mobclickAgent","job_jobdetail_item_click");


        // Header rows come first in list positions. A tapped header gives a negative index and is
        // ignored, though the event is still logged.
        int pos =(position - ((ListView) fragment.jobListView.getRefreshableView()).getHeaderViewsCount());
        if(pos>=0){

            int jobId = (int)fragment.jobAdapter.getItemId(pos);
            fragment.openJobDetail(jobId);
        }
    }
}
