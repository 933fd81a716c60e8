package com.pelvano.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelvano.dto.SimilarJob;

import java.util.List;

/** 相似工作点击响应器 */
class MyExpJobSimilarClickListener implements AdapterView.OnItemClickListener {

	/** 拥有此响应器的 Act_MyExpJobDetail */
	final Act_MyExpJobDetail activity;

	/** 包含的相似工作列表 */
	final List jobs;

	/**
	 * 构造点击响应器
	 *
	 * @param detail 拥有此响应器的 Act_MyExpJobDetail
	 * @param list 包含的相似工作列表
	 */
	MyExpJobSimilarClickListener(Act_MyExpJobDetail detail, List list) {
		activity = detail;
		// This must be the same list the adapter shows, or position picks the wrong job or throws.
		jobs = list;
	}

	/**
	 * 点击响应
	 * 
	 * @param parent not used
	 * @param view not used
	 * @param position 被点击的项在列表中的位置
	 * @param id not used
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SimilarJob job;

		// 获取被点击的 SimilarJob
		job = (SimilarJob)jobs.get(position);
		// Type 1 opens the part-time detail page; every other type value opens the express page.
		if (job.getType() == 1) {
			// 是兼职
			Act_PtJobDetail.start(activity.activity, job.getId());
		} else {
			// 是快递
			Act_ExpressJobDetail.start(activity.activity, job.getId());
		}
	}
}
