/*
 * Shared failure handling for page reply handlers: a failed request shows a timeout toast on the
 * page that getContext returns, and a force-update reply opens UpgradeDialog on it.
 */
package com.pelvano.activity;

import android.app.Activity;
import android.content.Context;

import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ToastHelper;

import org.apache.http.Header;

/**
 * 页面应答处理的基类: 子类给出所在页面的 Context 并处理应答, 这里处理请求失败和强制更新
 */
abstract class BaseJsonRequestResponseHandler extends HttpClient.JsonResponseHandler {

	/** 所在页面 */
	protected abstract Context getContext();

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		ToastHelper.show(getContext(), "连接服务器超时，请检查您的网络情况或稍候再试。");
	}

	@Override
	public void onForceUpdate(int statusCode, Header[] headers, String responseString) {
		// The cast requires getContext to return an Activity; any other Context throws
		// ClassCastException here.
		new UpgradeDialog((Activity) getContext()).showDialog();
	}
}
