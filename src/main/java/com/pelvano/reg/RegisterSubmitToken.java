/*
 * Carries ResponseResult<Object> so RegisterCallback can have Gson parse the register reply, and
 * keeps that callback.
 */
package com.pelvano.reg;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class RegisterSubmitToken extends TypeToken<ResponseResult<Object>> {
	final RegisterPhoneActivity.RegisterCallback callback;

	RegisterSubmitToken(RegisterPhoneActivity.RegisterCallback callback) {
		super();
		this.callback = callback;
	}
}
