/*
 * Subclassing TypeToken keeps ResponseResult<ItemMyPtWorkResult> available to Gson at runtime; the
 * token also holds the handler it was built for.
 */
package com.pelvano.activity.my;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ItemMyPtWorkResult;
import com.pelvano.dto.ResponseResult;

class JobListTypeToken extends TypeToken<ResponseResult<ItemMyPtWorkResult>> {

	final Act_MyPtJob.JobResponseHandler listener;

	JobListTypeToken(Act_MyPtJob.JobResponseHandler listener) {
		this.listener = listener;
	}
}
