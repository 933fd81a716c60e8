/*
 * Carries the generic type ResponseResult<Object> in its superclass so Gson can parse into it, and
 * keeps the given VerifyCodeCallback.
 */
package com.pelvano.reg;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class ForgetPassVerifyToken extends TypeToken<ResponseResult<Object>> {
	final ForgetPassActivity.VerifyCodeCallback callback;

	ForgetPassVerifyToken(ForgetPassActivity.VerifyCodeCallback callback) {
		super();
		this.callback = callback;
	}
}
