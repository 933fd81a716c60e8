/*
 * Parses the training-list reply, hands the list to Act_Training.showTrainings on code 200 and
 * otherwise toasts codeInfo. Request failures and force updates are handled by the base class via
 * getContext.
 */
package com.pelvano.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;
import com.pelvano.dto.TrainingResult;
import com.pelvano.util.ToastHelper;

import org.apache.http.Header;

import java.util.List;

/** 培训列表的应答: 200 显示列表, 其他提示 codeInfo */
class TrainingListCallback extends BaseJsonRequestResponseHandler {

	final Act_Training activity;

	TrainingListCallback(Act_Training activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		try {
			ResponseResult<List<TrainingResult>> result = new Gson().fromJson(responseString,
					new TypeToken<ResponseResult<List<TrainingResult>>>() {
					}.getType());
			if (result.getCode() == 200) {
				activity.showTrainings(result.getData());
			} else {
				ToastHelper.show(activity, result.getCodeInfo());
			}
		} catch (Exception e) {
			// A malformed or empty reply is only logged, and the list is left as it was.
			e.printStackTrace();
		}
	}

	@Override
	protected Context getContext() {
		return activity;
	}
}
