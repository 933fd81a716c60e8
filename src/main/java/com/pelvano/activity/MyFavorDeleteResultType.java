package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/** 只需要判断返回代码的 TypeToken */
class MyFavorDeleteResultType extends TypeToken<ResponseResult<Object>> {

	/** callback */
	final Act_MyFavor.DeleteFavorHandler callback;

	/**
	 * 构造数据解析 TypeToken
	 *
	 * @param handler callback
	 */
	MyFavorDeleteResultType(Act_MyFavor.DeleteFavorHandler handler) {
		// Object payload: Gson builds no typed data, so only the code is useful.
		callback = handler;
	}
}
