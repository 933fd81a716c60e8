/*
 * Wraps an HTTP text response handler. Before passing a successful body on, it parses it as JSON.
 * When the code is 301, it saves the data as the install-package download URL and calls
 * onForceUpdate instead of onSuccess. Failures are passed on unchanged.
 */
package com.pelvano.util;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelvano.dto.ResponseResult;

import org.apache.http.Header;

class JsonResponseHandler extends TextHttpResponseHandler {

	final HttpClient client;
	final HttpClient.ResponseCallback callback;

	JsonResponseHandler(HttpClient client, HttpClient.ResponseCallback callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		callback.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		boolean forceUpdate = false;
		// Any parse problem is caught and leaves forceUpdate false, and the raw string then goes
		// to onSuccess. This covers non-JSON text, a null result for an empty body, and data that
		// isn't a String.
		try {
			ResponseResult<Object> response = new Gson().fromJson(
					responseString, new ResponseResultType(this).getType());
			// 301 表示需要强制更新，data 为安装包下载地址
			if (response.getCode() == 301) {
				AppPrefs.setDownUrl((String) response.getData());
				forceUpdate = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (forceUpdate)
			callback.onForceUpdate(statusCode, headers, responseString);
		else
			callback.onSuccess(statusCode, headers, responseString);
	}

}
