/*
 * Provides the generic type ResponseResult<List<HotJobs>> for Gson, and keeps the hot-jobs
 * callback of the search screen.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.HotJobs;
import com.pelvano.dto.ResponseResult;

import java.util.List;

/**
 * Google Gson 用于传递解析泛型
 * 
 */
class HotJobsResultToken extends
TypeToken<ResponseResult<List<HotJobs>>> {

	final SearchWorksActivity.HotJobsCallback handler;

	HotJobsResultToken(SearchWorksActivity.HotJobsCallback handler) {
		this.handler = handler;
	}

}
