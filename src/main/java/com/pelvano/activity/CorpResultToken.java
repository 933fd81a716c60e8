/*
 * Gives Gson the type ResponseResult<Corp> for the company detail reply, and holds the detail
 * callback.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.Corp;
import com.pelvano.dto.ResponseResult;

/**
 * Google Gson 用于传递解析泛型
 * 
 */
class CorpResultToken extends TypeToken<ResponseResult<Corp>> {

	final Act_Corp.CorpDetailCallback handler;

	CorpResultToken(final Act_Corp.CorpDetailCallback handler) {
		this.handler = handler;
	}

}
