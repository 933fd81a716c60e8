package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_MyExpressDetail.UploadCallback.
 */
class RollcallResultType extends TypeToken<ResponseResult<Object>> {

	RollcallResultType(Act_MyExpressDetail.UploadCallback handler) {
	}
}
