package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/** 解析收藏结果的 TypeToken */
class PtJobCollectResultType extends TypeToken<ResponseResult<?>> {

	/** callback */
	final Act_PtJobDetail.CollectCallback callback;

	/**
	 * 构造解析 TypeToken
	 *
	 * @param handler callback
	 */
	PtJobCollectResultType(Act_PtJobDetail.CollectCallback handler) {
		// The wildcard payload makes Gson read data as Object; only the code is typed.
		super();
		callback = handler;
	}
}
