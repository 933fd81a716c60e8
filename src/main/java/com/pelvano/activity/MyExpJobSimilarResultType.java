/*
 * Gives Gson the type ResponseResult<List<SimilarJob>>, so each list element is built as a
 * SimilarJob instead of a generic map.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;
import com.pelvano.dto.SimilarJob;

import java.util.List;

/** 解析相似工作返回数据的 TypeToken */
class MyExpJobSimilarResultType extends TypeToken<ResponseResult<List<SimilarJob>>> {

	/** callback */
	final Act_MyExpJobDetail.MyExpJobSimilarCallback callback;

	/**
	 * 构造数据解析 TypeToken
	 *
	 * @param handler callback
	 */
	MyExpJobSimilarResultType(Act_MyExpJobDetail.MyExpJobSimilarCallback handler) {
		// The nested generic arguments are captured from the superclass declaration at
		// construction.
		super();
		callback = handler;
	}
}
