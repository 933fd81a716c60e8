/*
 * Lets Gson parse an express job detail reply as ResponseResult<ExpressJobDetail>, and keeps the
 * job detail handler that built it.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ExpressJobDetail;
import com.pelvano.dto.ResponseResult;

/**
 * Google Gson 用于传递解析泛型
 * 
 */
class ExpressDetailResultToken extends
		TypeToken<ResponseResult<ExpressJobDetail>> {

	final Act_ExpressJobDetail.JobDetailHandler handler;

	ExpressDetailResultToken(final Act_ExpressJobDetail.JobDetailHandler handler) {
		this.handler = handler;
	}

}
