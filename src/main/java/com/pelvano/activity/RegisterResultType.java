package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by BankPasswordActivity.RegisterCallback.
 */
class RegisterResultType extends TypeToken<ResponseResult<Object>> {

	RegisterResultType(BankPasswordActivity.RegisterCallback handler) {
	}
}
