/*
 * Gives Gson the type ResponseResult<JobDetail>, so a part-time job detail reply parses into a
 * JobDetail.
 */
package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.JobDetail;
import com.pelvano.dto.ResponseResult;

/** 解析兼职信息详情的 TypeToken */
class PtJobDetailResultType extends TypeToken<ResponseResult<JobDetail>> {

	/** callback */
	final Act_PtJobDetail.JobDetailCallback callback;

	/**
	 * 构造解析 TypeToken
	 *
	 * @param handler callback
	 */
	PtJobDetailResultType(Act_PtJobDetail.JobDetailCallback handler) {
		// The generic type is captured by the implicit super() call.
		callback = handler;
	}
}
