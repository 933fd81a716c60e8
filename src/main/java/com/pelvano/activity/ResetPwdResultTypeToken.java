package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_ForgetPwd.ResetPwdHandler.
 */
class ResetPwdResultTypeToken extends TypeToken<ResponseResult<String>> {

	ResetPwdResultTypeToken(Act_ForgetPwd.ResetPwdHandler handler) {
	}
}
