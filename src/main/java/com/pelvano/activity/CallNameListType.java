package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.CallNameResponseResult;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_CallName.LoadCallback.
 */
class CallNameListType extends TypeToken<ResponseResult<CallNameResponseResult>> {

	CallNameListType(Act_CallName.LoadCallback handler) {
	}
}
