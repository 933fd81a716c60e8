/*
 * Gives Gson the type ResponseResult<MyPtJobDetail>, so a part-time job detail reply parses into a
 * typed object.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.MyPtJobDetail;
import com.pelvano.dto.ResponseResult;

/** 解析兼职信息详情的 TypeToken */
class MyPtJobDetailResultType extends TypeToken<ResponseResult<MyPtJobDetail>> {

	/** callback */
	final Act_MyPtJobDetail.JobDetailHandler callback;

	/**
	 * 构造解析 TypeToken
	 * 
	 * @param handler callback
	 */
	MyPtJobDetailResultType(Act_MyPtJobDetail.JobDetailHandler handler) {
		// The implicit super() call captures the generic type before this assignment.
		callback = handler;
	}
}
