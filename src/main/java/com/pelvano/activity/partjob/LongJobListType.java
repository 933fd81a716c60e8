package com.pelvano.activity.partjob;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.LongWorkResult;
import com.pelvano.dto.ResponseResult;

import java.util.List;

/**
 * Gson type of the reply parsed by MyLongJobFragment.JobListCallback.
 */
class LongJobListType extends TypeToken<ResponseResult<List<LongWorkResult>>> {

	LongJobListType(MyLongJobFragment.JobListCallback handler) {
	}
}
