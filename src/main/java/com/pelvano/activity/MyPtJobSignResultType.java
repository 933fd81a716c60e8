package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/** 解析代码的 TypeToken */
class MyPtJobSignResultType extends TypeToken<ResponseResult<String>> {

	/** MyPtJobSignResponseHandler handler */
	final MyPtJobSignResponseHandler handler;

	/**
	 * 构造解析 TypeToken
	 *
	 * @param responseHandler MyPtJobSignResponseHandler handler
	 */
	MyPtJobSignResultType(MyPtJobSignResponseHandler responseHandler) {
		// getType() gives ResponseResult<String>; the handler reads only the code and its message.
		handler = responseHandler;
	}
}
