/*
 * Gives Gson the type ResponseResult<Integer>, so the data field of a favourite reply parses as an
 * Integer.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/** 解析整数返回数据的 TypeToken */
class MyFavorCountResultType extends TypeToken<ResponseResult<Integer>> {

	/** callback */
	final Act_MyFavor.FavorStatusHandler callback;

	/**
	 * 构造数据解析 TypeToken
	 *
	 * @param handler callback
	 */
	MyFavorCountResultType(Act_MyFavor.FavorStatusHandler handler) {
		// The generic argument is captured here.
		super();
		callback = handler;
	}
}
