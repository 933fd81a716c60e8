package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.LoginResult;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by LoginActivity.LoginResponseHandler.
 */
class LoginResponseType extends TypeToken<ResponseResult<LoginResult>> {

	LoginResponseType(LoginActivity.LoginResponseHandler handler) {
	}
}
