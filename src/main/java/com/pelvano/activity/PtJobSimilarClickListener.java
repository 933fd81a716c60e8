package com.pelvano.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelvano.dto.SimilarJob;

import java.util.List;

/** 相似工作点击响应器 */
class PtJobSimilarClickListener implements AdapterView.OnItemClickListener {

	/** 拥有此响应器的 Act_PtJobDetail */
	final Act_PtJobDetail activity;

	/** 包含的相似工作列表 */
	final List jobs;

	/**
	 * 构造点击响应器
	 *
	 * @param owner 拥有此响应器的 Act_PtJobDetail
	 * @param list 包含的相似工作列表
	 */
	PtJobSimilarClickListener(Act_PtJobDetail owner, List list) {
		// This must be the list the adapter shows, or position picks the wrong job or throws.
		activity = owner;
		jobs = list;
	}

	/**
	 * 点击响应
	 * 
	 * @param parent not used
	 * @param view not used
	 * @param position 被点击的项在列表中的位置
	 * @param l not used
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
		SimilarJob job;

		// 获取被点击的 SimilarJob
		job = (SimilarJob) jobs.get(position);
		// Type 1 starts a new Act_PtJobDetail on top of this one; any other value opens the
		// express page.
		if (job.getType() == 1) {
			// 是兼职
			Act_PtJobDetail.start(activity.activity, job.getId());

		} else {
			// 是快递
			Act_ExpressJobDetail.start(activity.activity, job.getId());
		}
	}

}
