package com.pelvano.activity.partjob;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ItemMyShortWork;
import com.pelvano.dto.ResponseResult;

import java.util.List;

/**
 * Gson type of the reply parsed by MyShortJobFragment.JobListHandler.
 */
class JobListResultType extends TypeToken<ResponseResult<List<ItemMyShortWork>>> {

	JobListResultType(MyShortJobFragment.JobListHandler handler) {
	}
}
