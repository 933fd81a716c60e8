package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_MyCollect.CountCallback.
 */
class CountResultType extends TypeToken<ResponseResult<Integer>> {

	CountResultType(Act_MyCollect.CountCallback handler) {
	}
}
