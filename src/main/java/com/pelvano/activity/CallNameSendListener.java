package com.pelvano.activity;

import android.app.AlertDialog;
import android.view.View;

import com.pelvano.util.ActionUtils;

/** 确认键点击监听器 */
class CallNameSendListener implements View.OnClickListener {

	/** 确认后关闭的弹窗 */
	final AlertDialog dialog;

	/** 拥有此监听器的 Act_MyExpressJob_CallName */
	final Act_MyExpressJob_CallName activity;

	/**
	 * 构造点击监听器
	 *
	 * @param act_MyExpressJob_CallName 拥有此监听器的 Act_MyExpressJob_CallName
	 * @param alertdialog 确认后关闭的弹窗
	 */
	CallNameSendListener(Act_MyExpressJob_CallName act_MyExpressJob_CallName,
						 AlertDialog alertdialog) {
		activity = act_MyExpressJob_CallName;
		dialog = alertdialog;
	}

	/**
	 * 按下确认键，关闭弹窗并拨打客服电话
	 *
	 * @param view not used
	 */
	@Override
	public void onClick(View view) {
		// The dialog is cancelled, not dismissed, so any cancel listener runs before
		// ActionUtils.callHotline is called.
		dialog.cancel();
		ActionUtils.callHotline(activity);
	}

}
