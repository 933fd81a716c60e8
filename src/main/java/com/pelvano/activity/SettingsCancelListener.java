package com.pelvano.activity;

import android.app.AlertDialog;
import android.view.View;

/** 点击“取消”的响应器 */
class SettingsCancelListener implements View.OnClickListener {

	/** 拥有此响应器的 Act_Settings */
	final Act_Settings activity;

	/** 需要关闭的窗口 dialog */
	final AlertDialog dialog;

	/**
	 * 构造取消键点击监听器
	 * 
	 * @param act_Settings 拥有此响应器的 Act_Settings
	 * @param alertdialog 需要关闭的窗口 dialog
	 */
	SettingsCancelListener(Act_Settings act_Settings, AlertDialog alertdialog) {
		// 构造时记录 activity 和 dialog
		activity = act_Settings;
		dialog = alertdialog;
	}

	/**
	 * 当点击“取消”时，什么都不做，只需要取消退出窗口
	 * 
	 * @param view not used
	 */
	@Override
	public void onClick(View view) {
		// cancel() runs any cancel listener and leaves the login state untouched.
		dialog.cancel();
	}

}
