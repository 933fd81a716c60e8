/*
 * Drives paging and the back-to-top button of the home list from scroll state changes.
 */
package com.pelvano.activity.index;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

class HomeScrollListener implements AbsListView.OnScrollListener {
   final FragmentHome fragment;
   final ListView listView;
    HomeScrollListener(FragmentHome home,ListView listView){
        this.fragment=home;
        this.listView=listView;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Fling and idle are checked here while touch-scroll does nothing, so the end-of-list
            // check also runs when a fling starts.
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // At the last row, loadPage(2) fetches more unless noMoreData is set, in which
                // case showEmptyOrStop settles the list. With 30 rows, that means last visible
                // position 29.
                if ((listView.getLastVisiblePosition() == listView.getCount() - 1)) {
                    if (fragment.noMoreData) {
                        fragment.showEmptyOrStop();
                    } else {
                        fragment.loadPage(2);
                    }
                }

                // The back-to-top button shows whenever the first row is scrolled off.
                if(listView.getFirstVisiblePosition() == 0){
                    fragment.returnTopButton .setVisibility(View.GONE);
                }else {
                    fragment.returnTopButton.setVisibility(View.VISIBLE);
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // 正在滚动

                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
