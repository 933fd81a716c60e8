package com.pelvano.activity;

import android.app.AlertDialog;
import android.view.View;

import com.pelvano.util.AppPrefs;

/** 点击“退出登录”的响应器 */
class SettingsLogoutListener implements View.OnClickListener {

	/** 拥有此响应器的 Act_Settings */
	final Act_Settings activity;

	/** 退出登录后需要关闭的窗口 dialog */
	final AlertDialog dialog;

	/**
	 * 构造 “退出登录” 点击监听器
	 * 
	 * @param act_Settings 拥有此响应器的 Act_Settings
	 * @param alertdialog 退出登录后需要关闭的窗口 dialog
	 */
	SettingsLogoutListener(Act_Settings act_Settings, AlertDialog alertdialog) {
		// 构造时记录 activity 和 dialog
		activity = act_Settings;
		dialog = alertdialog;
	}

	/**
	 * 退出登录
	 * 
	 * @param view not used
	 */
	@Override
	public void onClick(View view) {
		dialog.dismiss();

		// 记录手机号，退出登录
		activity.tempLabel = AppPrefs.getPhone();
		AppPrefs.clearLogin();
		AppPrefs.setPhone(activity.tempLabel);

		// This step comes last, after the preferences are already cleared.
		activity.finish();
	}
}
