package com.pelvano.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;
import com.pelvano.dto.TrainingResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ToastHelper;

import org.apache.http.Header;

import java.util.List;

/** 培训列表的应答: 200 显示列表, 其他提示 codeInfo */
class TrainingListCallback extends HttpClient.JsonResponseHandler {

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
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		ToastHelper.show(activity, "连接服务器超时，请检查您的网络情况或稍候再试。");
	}

	@Override
	public void onForceUpdate(int statusCode, Header[] headers, String responseString) {
		new UpgradeDialog(activity).showDialog();
	}
}
