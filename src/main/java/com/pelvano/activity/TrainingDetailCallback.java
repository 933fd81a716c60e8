/*
 * Handles the training sign-up reply: 200 toasts success, 302, 303 and 304 ask Act_TraningDetail
 * to start login, and other codes toast codeInfo. Request failures and force updates come from the
 * base class.
 */
package com.pelvano.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ToastHelper;

import org.apache.http.Header;

/** 培训报名的应答: 200 报名成功, 302/303/304 登录后再报名, 其他提示 codeInfo */
class TrainingDetailCallback extends BaseJsonRequestResponseHandler {

	final Act_TraningDetail activity;

	TrainingDetailCallback(Act_TraningDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		try {
			ResponseResult<Object> result = new Gson().fromJson(responseString,
					new TypeToken<ResponseResult<Object>>() {
					}.getType());
			int code = result.getCode();
			if (code == 200) {
				ToastHelper.show(activity, "报名成功");
			} else if (code == 302 || code == 303 || code == 304) {
				// onActivityResult signs up again after a successful login.
				activity.startLogin();
			} else {
				ToastHelper.show(activity, result.getCodeInfo());
			}
		} catch (Exception e) {
			// Parse errors are only logged, so the user sees no result.
			e.printStackTrace();
		}
	}

	@Override
	protected Context getContext() {
		return activity;
	}
}
