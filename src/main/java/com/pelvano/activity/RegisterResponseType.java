package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by RegisterActivity.RegisterCodeHandler.
 */
class RegisterResponseType extends TypeToken<ResponseResult<Object>> {

	RegisterResponseType(RegisterActivity.RegisterCodeHandler handler) {
	}
}
