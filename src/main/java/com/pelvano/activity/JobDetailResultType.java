package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.JobDetail;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_JobDetail_old.JobDetailHandler.
 */
class JobDetailResultType extends TypeToken<ResponseResult<JobDetail>> {

	JobDetailResultType(Act_JobDetail_old.JobDetailHandler handler) {
	}
}
