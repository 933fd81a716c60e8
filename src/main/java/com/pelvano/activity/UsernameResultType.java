package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_UpdateUsername.UsernameResponseHandler.
 */
class UsernameResultType extends TypeToken<ResponseResult<Object>> {

	UsernameResultType(Act_UpdateUsername.UsernameResponseHandler handler) {
	}
}
