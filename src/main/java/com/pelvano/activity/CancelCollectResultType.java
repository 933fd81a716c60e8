package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_JobDetail_old.CancelCollectHandler.
 */
class CancelCollectResultType extends TypeToken<ResponseResult<Object>> {

	CancelCollectResultType(Act_JobDetail_old.CancelCollectHandler handler) {
	}
}
