/*
 * Opens the right detail screen for a tapped search result. Job type 2 opens the express detail
 * with the id as an extra, and every other type opens the part-time detail.
 */
package com.pelvano.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// 列表项点击事件
class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

	final SearchResult result;
	
	SearchResultItemClickListener(SearchResult result) {
		this.result = result;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
		// Positions from the pull-to-refresh list include its header views, so these are
		// subtracted to get the adapter index; with one header, position 3 reads item 2.
		int jobId = (int) result.adapter.getItemId(arg2 - result.listView.getRefreshableView().getHeaderViewsCount());
		if (result.adapter.getJobType(arg2 - result.listView.getRefreshableView().getHeaderViewsCount()) == 2) { // 快捷职位
			Intent intent = new Intent(result.activity, Act_ExpressJobDetail.class);
			intent.putExtra("jobId", jobId);
			result.activity.startActivity(intent);
		} else {
			Act_PtJobDetail.start(result.activity, jobId);
		} 
	}
}
