/*
 * Carries ResponseResult<Object> so VerifyCallback can have Gson parse the code-check reply, and
 * keeps that callback.
 */
package com.pelvano.reg;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class RegisterVerifyToken extends TypeToken<ResponseResult<Object>> {
	final RegisterPhoneActivity.VerifyCallback callback;

	RegisterVerifyToken(RegisterPhoneActivity.VerifyCallback callback) {
		super();
		this.callback = callback;
	}
}
