/*
 * Opens the part-time job detail page for the tapped row. It reads the JobItem at that position
 * from the list shared with the adapter and passes its id to Act_PtJobDetail.start.
 */
package com.pelvano.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelvano.dto.JobItem;

import java.util.List;

/** 推荐工作列表项点击: 打开兼职详情 */
class JobItemClickListener implements AdapterView.OnItemClickListener {

	final Act_RecommendJob activity;

	/** 与列表 adapter 相同的工作列表 */
	final List list;

	JobItemClickListener(Act_RecommendJob activity, List list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JobItem job = (JobItem) list.get(position);
		Act_PtJobDetail.start(activity, job.getId());
	}
}
