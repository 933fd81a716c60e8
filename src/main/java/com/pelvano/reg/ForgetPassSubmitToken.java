/*
 * Carries the generic type ResponseResult<Object> in its superclass so Gson can parse into it, and
 * keeps the given ResetPassCallback.
 */
package com.pelvano.reg;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class ForgetPassSubmitToken extends TypeToken<ResponseResult<Object>> {
	final ForgetPassActivity.ResetPassCallback callback;

	ForgetPassSubmitToken(ForgetPassActivity.ResetPassCallback callback) {
		super();
		this.callback = callback;
	}
}
