package com.pelvano.activity;

import android.view.View;

/** “关闭” 点击监听器 */
class ShowHtmlCloseListener implements View.OnClickListener {

	/** 拥有此监听器的 Act_ShowHtml */
	final Act_ShowHtml activity;

	/**
	 * 构造点击监听器
	 * 
	 * @param act_ShowHtml_ 拥有此监听器的 Act_ShowHtml
	 */
	ShowHtmlCloseListener(Act_ShowHtml act_ShowHtml_) {
		// 构造时记录 activity 
		activity = act_ShowHtml_;
	}

	/**
	 * 点击“关闭”，关闭 activity 
	 * 
	 * @param view not used
	 */
	@Override
	public void onClick(View view) {
		// Ends the activity at once, with no confirmation and no result set.
		activity.finish();
	}
}
