package com.pelvano.activity.partjob;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by MyShortJobFragment.MarkUsedHandler.
 */
class MarkUsedResultType extends TypeToken<ResponseResult<Void>> {

	MarkUsedResultType(MyShortJobFragment.MarkUsedHandler handler) {
	}
}
