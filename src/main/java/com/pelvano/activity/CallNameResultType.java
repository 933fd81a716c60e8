/*
 * Gives Gson the full generic type ResponseResult<CallNameResponseResult>, so a roll-call reply
 * can be parsed with its type argument kept.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.CallNameResponseResult;
import com.pelvano.dto.ResponseResult;

/** 解析服务器返回结果的 TypeToken */
class CallNameResultType extends TypeToken<ResponseResult<CallNameResponseResult>> {

	/** callback */
	final Act_MyExpressJob_CallName.LoadResponseHandler callback;

	/**
	 * 构造数据解析 TypeToken
	 *
	 * @param handler callback
	 */
	CallNameResultType(Act_MyExpressJob_CallName.LoadResponseHandler handler) {
		// TypeToken's protected constructor reads this class's generic superclass to build the
		// Type that getType returns.
		super();
		callback = handler;
	}
}
