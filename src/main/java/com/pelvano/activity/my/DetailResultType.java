package com.pelvano.activity.my;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.MyExpressDetail;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_MyExpressJob_Detail.DetailResponseHandler.
 */
class DetailResultType extends TypeToken<ResponseResult<MyExpressDetail>> {

	DetailResultType(Act_MyExpressJob_Detail.DetailResponseHandler handler) {
	}
}
