/*
 * Gives Gson the type ResponseResult<MyExpressJobDetail>, so a work-detail reply parses into a
 * typed detail object.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.MyExpressJobDetail;
import com.pelvano.dto.ResponseResult;

/** 解析工作详情返回数据的 TypeToken */
class MyExpJobDetailResultType extends TypeToken<ResponseResult<MyExpressJobDetail>> {

	/** callback */
	final Act_MyExpJobDetail.MyExpJobDetailCallback callback;

	/**
	 * 构造数据解析 TypeToken
	 *
	 * @param handler callback
	 */
	MyExpJobDetailResultType(Act_MyExpJobDetail.MyExpJobDetailCallback handler) {
		// TypeToken reads the generic superclass here, so getType returns the parameterized type,
		// not a raw one.
		super();
		callback = handler;
	}
}
