/*
 * Carries ResponseResult<LoginResult> in its superclass so LoginCallback can have Gson parse the
 * login reply, and keeps that callback.
 */
package com.pelvano.reg;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.LoginResult;
import com.pelvano.dto.ResponseResult;

class RegisterLoginToken extends TypeToken<ResponseResult<LoginResult>> {
	final RegisterPhoneActivity.LoginCallback callback;

	RegisterLoginToken(RegisterPhoneActivity.LoginCallback callback) {
		super();
		this.callback = callback;
	}
}
