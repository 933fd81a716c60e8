/*
 * Carries the generic type ResponseResult<Object> in its superclass so Gson can parse into it, and
 * keeps the given SendCodeCallback.
 */
package com.pelvano.reg;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class ForgetPassSendCodeToken extends TypeToken<ResponseResult<Object>> {
	final ForgetPassActivity.SendCodeCallback callback;

	ForgetPassSendCodeToken(ForgetPassActivity.SendCodeCallback callback) {
		super();
		this.callback = callback;
	}
}
