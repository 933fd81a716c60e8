package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.LoginResult;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by RegisterActivity.RegisterLoginHandler.
 */
class RegisterLoginResponseType extends TypeToken<ResponseResult<LoginResult>> {

	RegisterLoginResponseType(RegisterActivity.RegisterLoginHandler handler) {
	}
}
