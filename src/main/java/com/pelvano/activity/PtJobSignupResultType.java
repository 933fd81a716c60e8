/*
 * Gives Gson the type ResponseResult<?>, so a sign-up reply parses only for its code and message.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/** 解析代码的 TypeToken */
class PtJobSignupResultType extends TypeToken<ResponseResult<?>> {

	/** handler */
	final PtJobSignupResponseHandler handler;

	/**
	 * 构造解析 TypeToken
	 *
	 * @param responseHandler handler
	 */
	PtJobSignupResultType(PtJobSignupResponseHandler responseHandler) {
		// The wildcard type argument is captured here.
		super();
		handler = responseHandler;
	}
}
