package com.pelvano.acitivity.index;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.HomeJobResult;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by FragmentJob.JobListCallback and FragmentExpress.JobListHandler.
 */
class JobListResultType extends TypeToken<ResponseResult<HomeJobResult>> {

	JobListResultType(FragmentJob.JobListCallback handler) {
	}

	JobListResultType(FragmentExpress.JobListHandler handler) {
	}
}
