package com.pelvano.activity;

import android.view.View;

import com.pelvano.dto.JobDetail;
import com.pelvano.dto.MapEntity;

/** 地图图标点击响应器 */
class PtJobMapClickListener implements android.view.View.OnClickListener {

	/** 拥有此响应器的 Act_PtJobDetail */
	final Act_PtJobDetail activity;

	/** 拥有此响应器的 JobDetail */
	final JobDetail detail;

	/**
	 * 构造点击响应器
	 *
	 * @param owner 拥有此响应器的 Act_PtJobDetail
	 * @param jobDetail 拥有此响应器的 JobDetail
	 */
	PtJobMapClickListener(Act_PtJobDetail owner, JobDetail jobDetail) {
		activity = owner;
		detail = jobDetail;
	}

	/**
	 * 点击响应：显示地图
	 *
	 * @param view not used
	 */
	@Override
	public void onClick(View view) {
		MapEntity entity;

		// Only address, lat and lon come from the job; the other arguments are the same every
		// time.
		entity = new MapEntity(1, "", detail.getAddress(), 0.0D, 0.0D, detail.getLat(), detail.getLon());
		MapRouteActivity.start(activity.activity, entity);
	}
}
