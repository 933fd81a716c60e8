/*
 * Lets Gson parse the work list reply as ResponseResult<HomeJobResult>, and keeps the job list
 * response handler.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.HomeJobResult;
import com.pelvano.dto.ResponseResult;

/**
 * Google Gson 用于传递解析泛型
 * 
 */
class WorkListsHomeJobResultToken extends
		TypeToken<ResponseResult<HomeJobResult>> {

	final WorkListsActivity.JobsResponseHandler handler;

	WorkListsHomeJobResultToken(WorkListsActivity.JobsResponseHandler handler) {
		this.handler = handler;
	}

}
