/*
 * Gives Gson the type ResponseResult<Object>, for replies whose code matters but whose data is not
 * typed.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/** 只需要解析代码的 TypeToken  */
class CallNameVoidResultType extends TypeToken<ResponseResult<Object>> {

	/** callback */
	final Act_MyExpressJob_CallName.SubmitResponseHandler callback;

	/**
	 * 构造数据解析 TypeToken
	 *
	 * @param handler callback
	 */
	CallNameVoidResultType(Act_MyExpressJob_CallName.SubmitResponseHandler handler) {
		// The generic argument is captured here from the superclass.
		super();
		callback = handler;
	}
}
