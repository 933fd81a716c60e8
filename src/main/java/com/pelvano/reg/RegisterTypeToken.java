package com.pelvano.reg;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by RegisterActivity.RegisterCallback.
 */
class RegisterTypeToken extends TypeToken<ResponseResult<Object>> {

	RegisterTypeToken(RegisterActivity.RegisterCallback handler) {
	}
}
