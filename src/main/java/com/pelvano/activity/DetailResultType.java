package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.MyExpressDetail;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_MyExpressDetail.LoadDetailCallback.
 */
class DetailResultType extends TypeToken<ResponseResult<MyExpressDetail>> {

	DetailResultType(Act_MyExpressDetail.LoadDetailCallback handler) {
	}
}
