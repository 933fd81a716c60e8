package com.pelvano.reg;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.LoginResult;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by RegisterActivity.LoginCallback.
 */
class LoginTypeToken extends TypeToken<ResponseResult<LoginResult>> {

	LoginTypeToken(RegisterActivity.LoginCallback handler) {
	}
}
