/*
 * Supplies ResponseResult<JobItemResult> as a generic type for Gson, and holds the nearby-works
 * response handler.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.JobItemResult;
import com.pelvano.dto.ResponseResult;

/**
 * Google Gson 用于传递解析泛型
 * 
 */
class JobItemResultToken extends
		TypeToken<ResponseResult<JobItemResult>> {
	
	final NearbyWorksActivity.NearbyResponseHandler handler;
	
	JobItemResultToken(NearbyWorksActivity.NearbyResponseHandler handler) {
		this.handler = handler;
	}
	
}
