package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by ForgetPwd.ResetResponseHandler.
 */
class ResetResultType extends TypeToken<ResponseResult<Object>> {

	ResetResultType(ForgetPwd.ResetResponseHandler handler) {
	}
}
