package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ExpressJobDetail;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_ExpressDetail.JobDetailCallback.
 */
class ExpressDetailTypeToken extends TypeToken<ResponseResult<ExpressJobDetail>> {

	ExpressDetailTypeToken(Act_ExpressDetail.JobDetailCallback handler) {
	}
}
