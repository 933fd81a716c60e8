package com.pelvano.activity;

import android.app.AlertDialog;
import android.view.View;

/** 取消键点击监听器 */
class PtJobCancelDialogListener implements View.OnClickListener {

	/** activity 拥有此点击监听器的 Act_PtJobDetail */
	final Act_PtJobDetail activity;

	/** 关闭时需要关闭的窗口 dialog */
	final AlertDialog dialog;

	/**
	 * 构造取消键点击监听器
	 *
	 * @param owner activity 拥有此点击监听器的 Act_PtJobDetail
	 * @param alertdialog 关闭时需要关闭的窗口 dialog
	 */
	PtJobCancelDialogListener(Act_PtJobDetail owner, AlertDialog alertdialog) {
		activity = owner;
		dialog = alertdialog;
	}

	/**
	 * 关闭弹出窗口
	 *
	 * @param view not used
	 */
	@Override
	public void onClick(View view) {
		// cancel() also runs any cancel listener on the dialog.
		dialog.cancel();
	}
}
