package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_JobDetail_old.CollectStatusHandler.
 */
class CollectStatusResultType extends TypeToken<ResponseResult<Integer>> {

	CollectStatusResultType(Act_JobDetail_old.CollectStatusHandler handler) {
	}
}
