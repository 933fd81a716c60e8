package com.pelvano.activity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.HttpClient.JsonResponseHandler;
import com.pelvano.util.Logger;
import com.pelvano.util.ToastHelper;

import org.apache.http.Header;

/** http JsonResponseHandler */
class MyPtJobCancelResponseHandler extends JsonResponseHandler {

	/** 拥有此 handler 的 MyPtJobCancelPromptListener */
	final MyPtJobCancelPromptListener handler;

	/**
	 * 构造 handler
	 * 
	 * @param listener 拥有此 handler 的 MyPtJobCancelPromptListener
	 */
	MyPtJobCancelResponseHandler(MyPtJobCancelPromptListener listener) {
		handler = listener;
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
            ResponseResult result = (new Gson()).fromJson(response, (new MyPtJobCancelResultType(this)).getType());

            // Success is decided by the code in the body, not by the HTTP status.
            if (result.getCode() == 200) {
                ToastHelper.show(handler.activity.activity, "取消成功！");
                // Unlike sign and reject, no MyPtRefrEvent is posted before the page finishes.
                handler.activity.finish();
            } else {
                ToastHelper.show(handler.activity.activity, result.getCodeInfo());
            }

        } catch (JsonSyntaxException e) {
            Logger.e("yimi", "cancel response parse error -- " + response);
            ToastHelper.show(handler.activity.activity, "返回数据异常，请刷新后确认");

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
		// Failures are only logged; no message is shown and the page stays open.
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
