/*
 * Drives paging and the back-to-top button of the job list from scroll state changes.
 */
package com.pelvano.activity.index;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

class JobScrollListener implements AbsListView.OnScrollListener {

    final FragmentJob fragment;
    final ListView listView;
    JobScrollListener(FragmentJob jobNew,ListView listView){
        this.fragment=jobNew;
        this.listView=listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // The idle and touch-scroll states are checked, but a fling is not.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // At the last row, requestJobs(2) loads the next page unless noMoreData is set, in
                // which case completeRefresh only ends the refresh state. With 15 rows, last
                // visible position 14 triggers it.
                if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                    if (fragment.noMoreData) {
                        fragment.completeRefresh();
                    } else {
                        fragment.requestJobs(2);
                    }
                }
                // The back-to-top button stays hidden while the first row is visible.
                if(listView.getFirstVisiblePosition() == 0){
                    fragment.returnTopView.setVisibility(View.GONE);
                }else{
                    fragment.returnTopView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
