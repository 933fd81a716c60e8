/*
 * Captures the generic type ResponseResult<Object> so that Gson's getType() returns the full
 * parameterized type.
 */
package com.pelvano.util;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class ResponseResultType extends TypeToken<ResponseResult<Object>> {

	final JsonResponseHandler handler;

	ResponseResultType(JsonResponseHandler handler) {
		this.handler = handler;
	}
}
