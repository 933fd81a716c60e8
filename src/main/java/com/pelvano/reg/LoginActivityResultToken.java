/*
 * Carries the generic type ResponseResult<LoginResult> in its superclass so Gson can parse a login
 * reply, and keeps the given LoginCallback.
 */
package com.pelvano.reg;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.LoginResult;
import com.pelvano.dto.ResponseResult;

class LoginActivityResultToken extends TypeToken<ResponseResult<LoginResult>> {
	final LoginActivity.LoginCallback callback;

	LoginActivityResultToken(LoginActivity.LoginCallback callback) {
		super();
		this.callback = callback;
	}
}
