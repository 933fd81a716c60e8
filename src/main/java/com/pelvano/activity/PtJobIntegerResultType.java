/*
 * Gives Gson the type ResponseResult<Integer>, so a collect-status reply's data parses as an
 * Integer.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/** 解析整数结果的 TypeToken */
class PtJobIntegerResultType extends TypeToken<ResponseResult<Integer>> {

	/** callback */
	final Act_PtJobDetail.CollectStatusCallback callback;

	/**
	 * 构造解析 TypeToken
	 *
	 * @param handler callback
	 */
	PtJobIntegerResultType(Act_PtJobDetail.CollectStatusCallback handler) {
		// TypeToken captures the Integer argument from the superclass here.
		super();
		callback = handler;
	}
}
