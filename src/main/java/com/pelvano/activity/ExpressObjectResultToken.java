/*
 * Carries ResponseResult<Object> for Gson to parse the signup reply, along with the signup handler
 * it belongs to.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Google Gson 用于传递解析泛型
 * 
 */
class ExpressObjectResultToken extends
		TypeToken<ResponseResult<Object>> {

	final Act_ExpressJobDetail.SignupHandler handler;

	ExpressObjectResultToken(final Act_ExpressJobDetail.SignupHandler handler) {
		this.handler = handler;
	}

}
