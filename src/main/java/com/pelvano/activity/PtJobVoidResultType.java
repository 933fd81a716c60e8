package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/** 只需要判断返回代码的 TypeToken */
class PtJobVoidResultType extends TypeToken<ResponseResult<?>> {

	/** callback */
	final Act_PtJobDetail.CancelCollectCallback callback;

	/**
	 * 构造数据解析 TypeToken
	 *
	 * @param handler callback
	 */
	PtJobVoidResultType(Act_PtJobDetail.CancelCollectCallback handler) {
		// The wildcard payload makes Gson read data as Object; only the code matters.
		callback = handler;
	}

}
