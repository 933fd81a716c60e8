package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/** 解析代码的 TypeToken */
class MyPtJobRejectResultType extends TypeToken<ResponseResult<String>> {

	/** MyPtJobRejectResponseHandler handler */
	final MyPtJobRejectResponseHandler handler;

	/**
	 * 构造解析 TypeToken
	 * 
	 * @param responseHandler MyPtJobRejectResponseHandler handler
	 */
	MyPtJobRejectResultType(MyPtJobRejectResponseHandler responseHandler) {
		// getType() gives ResponseResult<String>; the stored handler plays no part in parsing.
		handler = responseHandler;
	}

}
