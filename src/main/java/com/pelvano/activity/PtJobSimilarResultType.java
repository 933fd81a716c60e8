/*
 * Gives Gson the type ResponseResult<List<SimilarJob>>, so similar jobs for Act_PtJobDetail parse
 * as SimilarJob objects.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;
import com.pelvano.dto.SimilarJob;

import java.util.List;

/** 解析相似工作列表的 TypeToken */
class PtJobSimilarResultType extends TypeToken<ResponseResult<List<SimilarJob>>> {

	/** callback */
	final Act_PtJobDetail.SimilarJobsCallback callback;

	/**
	 * 构造解析 TypeToken
	 *
	 * @param handler callback
	 */
	PtJobSimilarResultType(Act_PtJobDetail.SimilarJobsCallback handler) {
		// The nested generic arguments are read from the superclass at construction.
		super();
		callback = handler;
	}
}
