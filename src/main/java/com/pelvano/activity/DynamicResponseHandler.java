/*
 * Parses the recommended-job reply with Gson and tells Act_RecommendJob to show the jobs or its
 * error view. Any non-200 code, parse error, request failure or force-update reply ends in
 * showError.
 */
package com.pelvano.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.JobItem;
import com.pelvano.dto.ResponseResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.HttpClient;

import org.apache.http.Header;

import java.util.List;

/** 推荐工作列表的应答: 200 显示列表, 其他显示错误界面 */
class DynamicResponseHandler extends HttpClient.JsonResponseHandler {

	final Act_RecommendJob activity;

	DynamicResponseHandler(Act_RecommendJob activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		try {
			// The anonymous TypeToken subclass keeps the generic List<JobItem> type available to
			// Gson at runtime.
			ResponseResult<List<JobItem>> result = new Gson().fromJson(responseString,
					new TypeToken<ResponseResult<List<JobItem>>>() {
					}.getType());
			if (result.getCode() == 200) {
				activity.showJobs(result.getData());
			} else {
				activity.showError();
			}
		} catch (Exception e) {
			// Malformed JSON or a null result from an empty reply lands here, and the error view
			// is still shown.
			e.printStackTrace();
			activity.showError();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		activity.showError();
	}

	@Override
	public void onForceUpdate(int statusCode, Header[] headers, String responseString) {
		new UpgradeDialog(activity).showDialog();
		// The error view is shown as well as the dialog, so the page falls back to its error
		// state.
		activity.showError();
	}
}
