package com.pelvano.activity;

import com.google.gson.Gson;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.AppState;
import com.pelvano.util.HttpClient.JsonResponseHandler;
import com.pelvano.util.StringUtils;
import com.pelvano.util.ToastHelper;

import org.apache.http.Header;

/** http JsonResponseHandler */
class PtJobSignupResponseHandler extends JsonResponseHandler {

	/** 拥有此 handler 的 Act_PtJobDetail */
	final Act_PtJobDetail activity;

	/**
	 * 构造 handler
	 *
	 * @param owner 拥有此 handler 的 Act_PtJobDetail
	 */
	PtJobSignupResponseHandler(Act_PtJobDetail owner) {
		activity = owner;
	}

    /**
     * 解析返回代码
     *
     * @param statusCode not used
     * @param headers not used
     * @param response http 请求结果
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        int returnCode;
        ResponseResult result = null;

        try {
            result = (new Gson()).fromJson(response, (new PtJobSignupResultType(this)).getType());
            // This is the code inside the body, not the HTTP status.
            returnCode = result.getCode();
            if (returnCode == 200) {
                // The flag is set before the toast and finish, so it already holds when this page
                // closes.
                AppState.signedUp = true;
                ToastHelper.show(activity.activity, "报名成功");
                activity.finish();
            } else {
                // 302, 303 and 304 are body codes, not HTTP redirects; each one opens login with
                // request code 1.
                if (returnCode == 302 || returnCode == 303 || returnCode == 304) {
                    activity.startLoginForResult(1);
                } else {
                    // The empty-string prefix turns a null codeInfo into the text "null" instead
                    // of passing null.
                    ToastHelper.show(activity.activityContext, "" + result.getCodeInfo());
                }
            }
        } catch (Exception e) {
            ToastHelper.show(activity.activityContext, "报名失败，请稍候再试。");
        }
    }

	/**
	 * 此回调不做处理
	 *
	 * @param statusCode not used
	 * @param headers not used
	 * @param response not used
	 */
	@Override
	public void onForceUpdate(int statusCode, Header[] headers, String response) {
	}

	/**
	 * 报名失败时，弹出提示框
	 *
	 * @param statusCode not used
	 * @param headers not used
	 * @param responseBody not used
	 * @param error not used
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		// Every failure shows the same timeout message, whatever the status code.
		ToastHelper.show(activity.activityContext, "连接服务器超时，请检查您的网络情况或稍候再试。");
	}
}
