/*
 * Opens the detail screen for a tapped home list row after logging an analytics event. The row's
 * job type decides between the express and the part-time detail screen.
 */
package com.pelvano.activity.index;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.Act_ExpressJobDetail;
import com.pelvano.activity.Act_PtJobDetail;
import com.pelvano.util.Logger;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentHome fragment;
    HomeItemClickListener(FragmentHome home){
        this.fragment=home;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(fragment.activity, "home_jobdetail_item_click");
        Logger.e("mobClickAgent","home_jobdetail_item_click");

        // Subtracting the header count turns the list position into an adapter index: with one
        // header, position 1 reads adapter item 0. The same index feeds getJobType below.
        int jobId = (int)fragment.jobAdapter.getItemId(
                position - ((ListView)fragment.listView.getRefreshableView()).getHeaderViewsCount());

        // type 2 is an express job, everything else opens the part-time job detail
        if(fragment.jobAdapter.getJobType(position-((ListView) fragment.listView.getRefreshableView()).getHeaderViewsCount()) == 2){
            Intent intent = new Intent(fragment.getActivity(),Act_ExpressJobDetail.class);
            intent.putExtra("jobId", jobId);
            fragment.getActivity().startActivity(intent);
        }else {
            Act_PtJobDetail.start(fragment.activity,jobId);

        }
    }
}
