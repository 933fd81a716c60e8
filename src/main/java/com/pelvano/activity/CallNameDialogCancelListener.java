package com.pelvano.activity;

import android.app.AlertDialog;
import android.view.View;

/** 取消键点击监听器 */
class CallNameDialogCancelListener implements View.OnClickListener {

	/** 取消时需要关闭的弹出窗口 */
	final AlertDialog dialog;

	/** 拥有此监听器的 Act_MyExpressJob_CallName */
	final Act_MyExpressJob_CallName activity;

	/**
	 * 构造取消键点击监听器
	 *
	 * @param act_MyExpressJob_CallName 拥有此监听器的 Act_MyExpressJob_CallName
	 * @param alertdialog 取消时需要关闭的弹出窗口
	 */
	CallNameDialogCancelListener(Act_MyExpressJob_CallName
			act_MyExpressJob_CallName, AlertDialog alertdialog) {
		activity = act_MyExpressJob_CallName;
		dialog = alertdialog;
	}

	/**
	 * 按下取消键，关闭弹窗
	 *
	 * @param view not used
	 */
	@Override
	public void onClick(View view) {
		// cancel() rather than dismiss(), so any cancel listener set on the dialog also runs
		// before it closes.
		dialog.cancel();
	}
}
