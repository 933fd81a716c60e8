/*
 * Lets Gson parse a reply whose data is an AppStartUrlResponse, because getType() keeps the full
 * generic type; it also holds the start-screen handler that made it.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.AppStartUrlResponse;
import com.pelvano.dto.ResponseResult;

/**
 * Google Gson 用于传递解析泛型
 * 
 */
class AppStartUrlResultToken extends
TypeToken<ResponseResult<AppStartUrlResponse>> {

	final SplashActivity.StartScreenResponseHandler handler;

	AppStartUrlResultToken(SplashActivity.StartScreenResponseHandler handler) {
		this.handler = handler;
	}

}
