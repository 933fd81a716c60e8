package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_Mine.CollectCountHandler.
 */
class IntegerTypeToken extends TypeToken<ResponseResult<Integer>> {

	IntegerTypeToken(Act_Mine.CollectCountHandler handler) {
	}
}
