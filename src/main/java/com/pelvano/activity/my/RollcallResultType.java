package com.pelvano.activity.my;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_MyExpressJob_Detail.RollcallResponseHandler.
 */
class RollcallResultType extends TypeToken<ResponseResult<Object>> {

	RollcallResultType(Act_MyExpressJob_Detail.RollcallResponseHandler handler) {
	}
}
