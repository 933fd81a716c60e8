/*
 * Gives Gson ResponseResult<?> for the add-to-collection reply, and holds the handler that created
 * it.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class ResultVoidToken extends TypeToken<ResponseResult<?>> {

	final Act_ExpressJobDetail.CollectAddHandler handler;

	ResultVoidToken(final Act_ExpressJobDetail.CollectAddHandler handler) {
		this.handler = handler;
	}

}
