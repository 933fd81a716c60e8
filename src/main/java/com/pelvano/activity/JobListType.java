package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.JobResult;
import com.pelvano.dto.ResponseResult;

import java.util.List;

/**
 * Gson type of the reply parsed by Act_CorpDetail.JobsCallback.
 */
class JobListType extends TypeToken<ResponseResult<List<JobResult>>> {

	JobListType(Act_CorpDetail.JobsCallback handler) {
	}
}
