package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_MyCollect.DeleteCallback.
 */
class DeleteResultType extends TypeToken<ResponseResult<Object>> {

	DeleteResultType(Act_MyCollect.DeleteCallback handler) {
	}
}
