/*
 * Gives Gson ResponseResult<Integer> for the collect-status reply, and keeps the handler that
 * asked.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class IntegerResultToken extends TypeToken<ResponseResult<Integer>> {

	final Act_ExpressJobDetail.CollectStatusHandler handler;

	IntegerResultToken(final Act_ExpressJobDetail.CollectStatusHandler handler) {
		this.handler = handler;
	}

}
