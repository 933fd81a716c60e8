package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_JobDetail_old.CollectHandler.
 */
class CollectResultType extends TypeToken<ResponseResult<Object>> {

	CollectResultType(Act_JobDetail_old.CollectHandler handler) {
	}
}
