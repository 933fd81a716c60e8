/*
 * Handles the reply to submitting a work evaluation: code 200 returns RESULT_OK with the extra
 * evaluate=success to the caller and closes Act_WorkEvaluate, and other codes toast codeInfo.
 * Request failures and force updates go through the base class, which uses getContext.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ToastHelper;

import org.apache.http.Header;

/** 提交评价的应答: 200 时返回 evaluate=success 并关闭页面 */
class EvaluateCallback extends BaseJsonRequestResponseHandler {

	final Act_WorkEvaluate activity;

	EvaluateCallback(Act_WorkEvaluate activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		try {
			ResponseResult<Object> result = new Gson().fromJson(responseString,
					new TypeToken<ResponseResult<Object>>() {
					}.getType());
			if (result.getCode() == 200) {
				// Act_MyShortWork reloads its Done tab when "evaluate" is "success".
				Intent intent = new Intent();
				intent.putExtra("evaluate", "success");
				activity.setResult(Act_WorkEvaluate.RESULT_OK, intent);
				activity.finish();
			} else {
				ToastHelper.show(activity, result.getCodeInfo());
			}
		} catch (Exception e) {
			// A parse error is only logged, and the page stays open with no message.
			e.printStackTrace();
		}
	}

	@Override
	protected Context getContext() {
		return activity;
	}
}
