/*
 * Runs when the user confirms refusing a job registration. It posts the activity's regiId to the
 * registration-refuse endpoint. MyPtJobRejectResponseHandler shows the result; on code 200 it also
 * posts MyPtRefrEvent and finishes the activity.
 */
package com.pelvano.activity;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.pelvano.activity.my.PromptDialogOfComfirmOrRefuse;
import com.pelvano.util.ServerConfig;

/** 确认键响应器 */
class MyPtJobConfirmListener implements PromptDialogOfComfirmOrRefuse.ConfirmListener {

	/** 拥有此响应器的 Act_MyPtJobDetail */
	final Act_MyPtJobDetail activity;

	/**
	 * 构造点击响应器
	 * 
	 * @param act_MyPtJobDetail 拥有此响应器的 Act_MyPtJobDetail
	 */
	MyPtJobConfirmListener(Act_MyPtJobDetail act_MyPtJobDetail) {
		activity = act_MyPtJobDetail;
	}

	/**
	 * 确认拒绝，发出服务器请求
	 * 
	 * @param view not used
	 */
	@Override
	public void onConfirm(View view) {
		RequestParams params;

		params = new RequestParams();
		// The empty-string concatenation converts regiId to text for RequestParams.
		params.add("id", "" + activity.regiId);
		// The handler gets this listener so it can reach the owning activity.
		activity.client.post(ServerConfig.buildUrl(ServerConfig.jobRegiRefusePath), params, new MyPtJobRejectResponseHandler(this));
	}

}
