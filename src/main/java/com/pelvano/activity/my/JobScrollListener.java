/*
 * Loads the next page of Act_MyPtJob results when the last row is visible as scrolling goes idle
 * or flings; once the job reports noMoreData it only ends the refresh indicator.
 */
package com.pelvano.activity.my;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

class JobScrollListener implements OnScrollListener {

	final Act_MyPtJob job;

	final ListView listView;

	JobScrollListener(Act_MyPtJob job, ListView listView) {
		this.job = job;
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:

			// getCount includes header rows just as getLastVisiblePosition does, so both are in
			// one index space; with one header and 20 items the check is 20 == 21 - 1.
			if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
				if (job.noMoreData == false) {
					job.loadData(2);
				} else {
					job.stopRefreshing();
				}

			}
			break;
		// Touch scrolling alone never triggers a load; only idle and fling states do.
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
				if (!job.noMoreData) {
					job.loadData(2);
				} else {
					job.stopRefreshing();
				}
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
