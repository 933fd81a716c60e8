package com.pelvano.activity;

import android.view.View;

import com.pelvano.dto.MapEntity;
import com.pelvano.dto.MyExpressJobDetail;

/** 地图图标点击响应器 */
class MyExpJobMapClickListener implements android.view.View.OnClickListener {

	/** 拥有此响应器的 Act_MyExpJobDetail */
	final Act_MyExpJobDetail activity;

	/** 拥有此响应器的 MyExpressJobDetail */
	final MyExpressJobDetail detail;

	/**
	 * 构造点击响应器
	 *
	 * @param owner 拥有此响应器的 Act_MyExpJobDetail
	 * @param jobDetail 拥有此响应器的 MyExpressJobDetail
	 */
	MyExpJobMapClickListener(Act_MyExpJobDetail owner, MyExpressJobDetail jobDetail) {
		activity = owner;
		// The detail object is captured here, so a later replacement of the activity's detail
		// won't reach this listener.
		detail = jobDetail;
	}

	/**
	 * 点击响应
	 *
	 * @param view not used
	 */
	@Override
	public void onClick(View view) {
		// The 1, the empty string and both 0.0 values are the same on every click; only address,
		// lat and lon come from the job.
		MapEntity entity = new MapEntity(1, "", detail.getAddress(), 0.0D, 0.0D, detail.getLat(), detail.getLon());
		MapRouteActivity.start(activity.activity, entity);
	}
}
