package com.pelvano.acitivity.index;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.HomeJobResult;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by FragmentHome.JobResponseHandler.
 */
class JobResultTypeToken extends TypeToken<ResponseResult<HomeJobResult>> {

	JobResultTypeToken(FragmentHome.JobResponseHandler handler) {
	}
}
