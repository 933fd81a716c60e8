/*
 * Carries ResponseResult<Object> for parsing the complaint reply, and keeps the complaint handler.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Google Gson 用于传递解析泛型
 * 
 */
class ObjectResultToken extends TypeToken<ResponseResult<Object>> {

	final ComplainResponseHandler handler;

	ObjectResultToken(ComplainResponseHandler handler) {
		this.handler = handler;
	}

}
