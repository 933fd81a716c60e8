/*
 * Maps a tapped row of the pull-to-refresh express list to its adapter item, passes that item's id
 * as jobId to the detail screen, and logs the tap.
 */
package com.pelvano.activity.index;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.Act_ExpressJobDetail;
import com.pelvano.util.Logger;

/**
 * 跳转快递详情页
 */
class ExpressItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentExpress fragment;

    ExpressItemClickListener(FragmentExpress  fragmentExpress) {
        this.fragment=fragmentExpress;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.activity,Act_ExpressJobDetail.class);
        // List positions count header views first: with one header, position 3 becomes adapter
        // index 2. A tapped header gives a negative index and opens nothing.
        int pos = (position-((ListView)fragment.listView.getRefreshableView()).getHeaderViewsCount());
        if(pos>=0){
            intent.putExtra("jobId",(int)fragment.jobAdapter.getItemId(pos));//由于postion是从0开始，所以最后一个的postion为0~dataSize-1
            fragment.startActivity(intent);
        }
        // The event is logged for every tap, header rows included.
        MobclickAgent.onEvent(fragment.activity, "act_tab_express_item_click");
        Logger.e("mobClickAgent", "act_tab_express_item_click");
    }
}
