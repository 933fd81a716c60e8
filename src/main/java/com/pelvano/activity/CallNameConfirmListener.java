package com.pelvano.activity;

import android.app.AlertDialog;
import android.view.View;

/** 确认键点击监听器 */
class CallNameConfirmListener implements View.OnClickListener {

	/** 确认时需要关闭的弹窗 */
	final AlertDialog dialog;

	/** 登记时需要的用户手机号码 */
	final String phone;

	/** 登记时需要的用户姓名 */
	final String name;

	/** 拥有此监听器的 Act_MyExpressJob_CallName */
	final Act_MyExpressJob_CallName activity;

	/**
	 * 构造确认键点击监听器
	 *
	 * @param act_MyExpressJob_CallName 拥有此监听器的 Act_MyExpressJob_CallName
	 * @param alertdialog 确认时需要关闭的弹窗
	 * @param phoneNumber 登记时需要的用户手机号码
	 * @param userName 登记时需要的用户姓名
	 */
	CallNameConfirmListener(Act_MyExpressJob_CallName act_MyExpressJob_CallName, AlertDialog alertdialog, String phoneNumber,
			String userName)
	{
		activity = act_MyExpressJob_CallName;
		dialog = alertdialog;
		// Phone and name are fixed when the dialog is built; edits made after that are not sent.
		phone = phoneNumber;
		name = userName;
	}

	/**
	 * 按下确认键，关闭弹窗，发出提交登记请求
	 *
	 * @param view not used
	 */
	@Override
	public void onClick(View view) {
		// The dialog closes before the request starts; dismiss() does not fire a cancel listener.
		dialog.dismiss();
		activity.submitRollcall(phone, name);
	}
}
