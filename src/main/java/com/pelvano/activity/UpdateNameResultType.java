package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_UpdateName.NameUpdateCallback.
 */
class UpdateNameResultType extends TypeToken<ResponseResult<Object>> {

	UpdateNameResultType(Act_UpdateName.NameUpdateCallback handler) {
	}
}
