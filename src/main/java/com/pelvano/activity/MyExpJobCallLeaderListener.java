package com.pelvano.activity;

import android.view.View;

import com.pelvano.util.ActionUtils;

/** 给现场负责人致电响应器 */
class MyExpJobCallLeaderListener implements View.OnClickListener {

	/** 拥有此响应器的 Act_MyExpJobDetail */
	final Act_MyExpJobDetail activity;

	/**
	 * 构造点击响应器
	 *
	 * @param owner 拥有此响应器的 Act_MyExpJobDetail
	 */
	MyExpJobCallLeaderListener(Act_MyExpJobDetail owner) {
		activity = owner;
	}

	/**
	 * 响应点击
	 *
	 * @param view not used
	 */
	@Override
	public void onClick(View view) {
		// expressDetail is read at click time, so it must already be loaded when this button is
		// pressed.
		ActionUtils.callPhone(activity.activity, activity.expressDetail.getLeaderPhone());
	}
}
