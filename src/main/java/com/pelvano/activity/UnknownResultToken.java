/*
 * Supplies ResponseResult<?> for Gson to parse the remove-from-collection reply, and holds its
 * handler.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class UnknownResultToken extends TypeToken<ResponseResult<?>> {

	final Act_ExpressJobDetail.CollectRemoveHandler handler;

	UnknownResultToken(final Act_ExpressJobDetail.CollectRemoveHandler handler) {
		this.handler = handler;
	}

}
