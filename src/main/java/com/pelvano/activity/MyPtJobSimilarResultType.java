/*
 * Gives Gson the type ResponseResult<List<SimilarJob>>, so similar-job replies parse into a typed
 * list for the part-time detail screen.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;
import com.pelvano.dto.SimilarJob;

import java.util.List;

/** 解析相似工作列表的 TypeToken */
class MyPtJobSimilarResultType extends TypeToken<ResponseResult<List<SimilarJob>>> {

	/** callback */
	final Act_MyPtJobDetail.SimilarJobsHandler callback;

	/**
	 * 构造解析 TypeToken
	 * 
	 * @param handler callback
	 */
	MyPtJobSimilarResultType(Act_MyPtJobDetail.SimilarJobsHandler handler) {
		// The implicit super() captures the nested generic type.
		callback = handler;
	}
}
