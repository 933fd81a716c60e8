package com.pelvano.activity;

import android.app.AlertDialog;
import android.view.View;

/** 只需要取消弹窗的取消键点击监听器 */
class CallNameCancelOnlyListener implements View.OnClickListener {

	/** 取消时关闭的弹窗 */
	final AlertDialog dialog;

	/** 拥有此监听器的 Act_MyExpressJob_CallName */
	final Act_MyExpressJob_CallName activity;

	/**
	 * 构造取消键点击监听器
	 *
	 * @param act_MyExpressJob_CallName 拥有此监听器的 Act_MyExpressJob_CallName
	 * @param alertdialog 取消时关闭的弹窗
	 */
	CallNameCancelOnlyListener(Act_MyExpressJob_CallName act_MyExpressJob_CallName, AlertDialog
			alertdialog) {
		activity = act_MyExpressJob_CallName;
		dialog = alertdialog;
	}

	/**
	 * 按下取消键，只需关闭弹窗
	 *
	 * @param view not used
	 */
	@Override
	public void onClick(View view) {
		// cancel() also fires any cancel listener on the dialog; the activity itself is not
		// touched.
		dialog.cancel();
	}
}
