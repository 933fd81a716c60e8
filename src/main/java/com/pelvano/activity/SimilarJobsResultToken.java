/*
 * Gives Gson ResponseResult<List<SimilarJob>> for the similar-jobs reply, and keeps the handler
 * that requested it.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;
import com.pelvano.dto.SimilarJob;

import java.util.List;

class SimilarJobsResultToken extends
		TypeToken<ResponseResult<List<SimilarJob>>> {

	final Act_ExpressJobDetail.SimilarJobsHandler handler;

	SimilarJobsResultToken(final Act_ExpressJobDetail.SimilarJobsHandler handler) {
		this.handler = handler;
	}

}
