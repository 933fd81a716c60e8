package com.pelvano.activity;

import android.view.View;

import com.pelvano.dto.MapEntity;
import com.pelvano.dto.MyPtJobDetail;

/** 地图图标点击响应器 */
class MyPtJobMapClickListener implements android.view.View.OnClickListener {

	/** 拥有此响应器的 Act_MyPtJobDetail */
	final Act_MyPtJobDetail activity;

	/** 拥有此响应器的 MyPtJobDetail */
	final MyPtJobDetail detail;

	/**
	 * 构造点击响应器
	 *
	 * @param owner 拥有此响应器的 Act_MyPtJobDetail
	 * @param jobDetail 拥有此响应器的 MyPtJobDetail
	 */
	MyPtJobMapClickListener(Act_MyPtJobDetail owner, MyPtJobDetail jobDetail) {
		activity = owner;
		detail = jobDetail;
	}

	/**
	 * 点击响应
	 *
	 * @param view not used
	 */
	@Override
	public void onClick(View view) {
		MapEntity entity;

		// Only address, lat and lon come from the job; the other arguments are the same for every
		// click.
		entity = new MapEntity(1, "", detail.getAddress(), 0.0D, 0.0D, detail.getLat(), detail.getLon());
		MapRouteActivity.start(activity.activity, entity);
	}
}
