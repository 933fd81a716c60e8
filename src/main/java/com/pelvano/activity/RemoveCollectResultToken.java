package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_ExpressJobDetail.CollectRemoveHandler.
 */
class RemoveCollectResultToken extends TypeToken<ResponseResult<Void>> {

	RemoveCollectResultToken(Act_ExpressJobDetail.CollectRemoveHandler handler) {
	}
}
