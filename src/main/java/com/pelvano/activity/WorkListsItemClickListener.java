/*
 * Opens the right detail screen for a tapped row in the work list. Job type 2 opens the express
 * detail with the id as an extra; every other type opens the part-time detail.
 */
package com.pelvano.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class WorkListsItemClickListener implements AdapterView.OnItemClickListener {
			
    	final WorkListsActivity activity;
    	
    	WorkListsItemClickListener(WorkListsActivity activity) {
    		this.activity = activity;
    	}
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
			// The refreshable list's header count is subtracted from the position, so with two
			// headers position 5 reads adapter item 3; the long id is narrowed to int.
			int jobId = (int) activity.adapter.getItemId(arg2 - activity.listView.getRefreshableView().getHeaderViewsCount()) ;
			if (activity.adapter.getJobType(arg2- activity.listView.getRefreshableView().getHeaderViewsCount()) == 2) { // 快捷职位
				Intent intent = new Intent(activity.activity, Act_ExpressJobDetail.class);
				intent.putExtra("jobId", jobId);
				activity.activity.startActivity(intent);
			} else {
				Act_PtJobDetail.start(activity.activity, jobId);
			} 
		}
	}
