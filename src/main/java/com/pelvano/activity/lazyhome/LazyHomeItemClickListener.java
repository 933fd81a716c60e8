/*
 * Opens LazyDetailActivity for a tapped job row in LazyHomeActivity's list, passing that job's id
 * and a fixed status of 100.
 */
package com.pelvano.activity.lazyhome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class LazyHomeItemClickListener implements OnItemClickListener
{
	final LazyHomeActivity activity;
	
	LazyHomeItemClickListener(LazyHomeActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Rows shown through offlineAdapter do nothing when tapped; only another adapter leads to
		// a detail page.
		if(activity.listView.getRefreshableView().getAdapter()!=activity.offlineAdapter)
		{
			Intent intent=new Intent(activity, LazyDetailActivity.class);
			// The position includes header views, so their count is subtracted to index jobs: with
			// one header, position 3 reads jobs.get(2).
			intent.putExtra("id", activity.jobs.get(position-activity.listView.getRefreshableView().getHeaderViewsCount()).id);
			intent.putExtra("status", 100);
			activity.startActivity(intent);
		}
	}
}
