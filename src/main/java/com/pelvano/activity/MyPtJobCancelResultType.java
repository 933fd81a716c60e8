package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/** 解析代码的 TypeToken */
class MyPtJobCancelResultType extends TypeToken<ResponseResult<String>> {

	/** MyPtJobCancelResponseHandler handler */
	final MyPtJobCancelResponseHandler handler;

	/**
	 * 构造解析 TypeToken
	 * 
	 * @param responseHandler MyPtJobCancelResponseHandler handler
	 */
	MyPtJobCancelResultType(MyPtJobCancelResponseHandler responseHandler) {
		// getType() gives ResponseResult<String>; the stored handler plays no part in parsing.
		handler = responseHandler;
	}
}
