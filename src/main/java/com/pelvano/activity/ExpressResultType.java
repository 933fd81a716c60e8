package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ExpressListResult;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_Tab_Express.ListResponseHandler.
 */
class ExpressResultType extends TypeToken<ResponseResult<ExpressListResult>> {

	ExpressResultType(Act_Tab_Express.ListResponseHandler handler) {
	}
}
