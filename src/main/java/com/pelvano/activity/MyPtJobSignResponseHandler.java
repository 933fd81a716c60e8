package com.pelvano.activity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.HttpClient.JsonResponseHandler;
import com.pelvano.util.Logger;
import com.pelvano.util.StringUtils;
import com.pelvano.util.ToastHelper;

import de.greenrobot.dao.MyPtRefrEvent;
import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/** http JsonResponseHandler */
class MyPtJobSignResponseHandler extends JsonResponseHandler {

	/** 拥有此 handler 的 Act_MyPtJobDetail */
	final Act_MyPtJobDetail activity;

	/**
	 * 构造 handler
	 *
	 * @param owner 拥有此 handler 的 Act_MyPtJobDetail
	 */
	MyPtJobSignResponseHandler(Act_MyPtJobDetail owner) {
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
        Logger.log("yimi", response);

        try {
            // The payload is typed as String; only the code and codeInfo are read.
            ResponseResult result = (new Gson()).fromJson(response, (new MyPtJobSignResultType(this)).getType());

            // Success is decided by the code inside the body, not by the HTTP status.
            if (result.getCode() == 200) {
                ToastHelper.show(activity.activity, "签约成功");
                // The event is posted before finish, so MyPtRefrEvent listeners hear of the change
                // while this page closes.
                EventBus.getDefault().post(new MyPtRefrEvent());
                activity.finish();
            } else {
                // Any other code shows the server's message and keeps the page open.
                ToastHelper.show(activity.activity, result.getCodeInfo());
            }

        } catch (JsonSyntaxException e) {
            Logger.e("yimi", "sign response parse error -- " + response);
            ToastHelper.show(activity.activity, "签约失败");
        }
    }


	/**
	 * 请求失败，记录日志
	 *
	 * @param statusCode http 状态码
	 * @param headers not used
	 * @param responseBody 返回内容
	 * @param error not used
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		// Failures are only logged; the user sees no message and the page stays open.
		Logger.e("yimi", statusCode + " -- " + responseBody);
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
}
