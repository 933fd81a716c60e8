package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_CallName.SubmitCallback.
 */
class SubmitResultListType extends TypeToken<ResponseResult<String>> {

	SubmitResultListType(Act_CallName.SubmitCallback handler) {
	}
}
