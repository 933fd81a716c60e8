/*
 * Opens the detail screen for a tapped Act_MyPtJob row: items whose type is 2 go to
 * Act_MyExpJobDetail, all others to Act_MyPtJobDetail, each passed getRegiId, type and job id.
 */
package com.pelvano.activity.my;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pelvano.activity.Act_MyExpJobDetail;
import com.pelvano.activity.Act_MyPtJobDetail;
import com.pelvano.dto.ItemMyPtWork;

class JobItemClickListener implements OnItemClickListener {

	final Act_MyPtJob job;

	JobItemClickListener(Act_MyPtJob job) {
		this.job = job;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int headerCount = job.listView.getRefreshableView()
				.getHeaderViewsCount();
		// The click position counts the list's header views, so subtracting them gives the adapter
		// index; with one header, position 3 reads item 2.
		position -= headerCount;
		ItemMyPtWork item = (ItemMyPtWork) job.adapter.getItem(position);
		if (item.getType() == 2) {
			Act_MyExpJobDetail.start(job.activity, item.getRegiId(),
					item.getType(), item.getJobId());
		} else {
			Act_MyPtJobDetail.start(job.activity, item.getRegiId(),
					item.getType(), item.getJobId());
		}
	}
}
