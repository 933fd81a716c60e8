package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.Corp;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_CorpDetail.CorpInfoCallback.
 */
class CorpInfoListType extends TypeToken<ResponseResult<Corp>> {

	CorpInfoListType(Act_CorpDetail.CorpInfoCallback handler) {
	}
}
