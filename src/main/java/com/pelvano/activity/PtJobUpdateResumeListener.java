package com.pelvano.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pelvano.util.Logger;

/** “立即更新”点击监听器 */
class PtJobUpdateResumeListener implements View.OnClickListener {

	/** 拥有此监听器的 Act_PtJobDetail */
	final Act_PtJobDetail activity;

	/** 点击后需要关闭的窗口 dialog */
	final AlertDialog dialog;

	/**
	 * 构造 “立即更新” 点击监听器
	 *
	 * @param owner 拥有此监听器的 Act_PtJobDetail
	 * @param alertdialog 点击后需要关闭的窗口 dialog
	 */
	PtJobUpdateResumeListener(Act_PtJobDetail owner, AlertDialog alertdialog) {
		activity = owner;
		dialog = alertdialog;
	}

	/**
	 * 关闭弹出窗口，进入更新简历页面
	 * @param view not used
	 */
	@Override
	public void onClick(View view) {
		Intent intent;

		// 关闭弹出窗口
		dialog.dismiss();

		// 进入 Act_UpdateResume
		intent = new Intent(activity, Act_UpdateResume.class);
		// The value is a plain string, not a Class, so whatever reads this extra must match it
		// exactly.
		intent.putExtra("returnActivity", "Act_JobDetail.class");
		// The result comes back to this activity with request code 4.
		activity.startActivityForResult(intent, 4);
		MobclickAgent.onEvent(activity.activityContext, "jobdetail_update_resum");
		Logger.log("mobClickAgent", "jobdetail_update_resum");
	}
}
