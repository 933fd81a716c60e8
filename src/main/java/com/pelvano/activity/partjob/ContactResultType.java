package com.pelvano.activity.partjob;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by MyShortJobFragment.ContactHandler.
 */
class ContactResultType extends TypeToken<ResponseResult<String>> {

	ContactResultType(MyShortJobFragment.ContactHandler handler) {
	}
}
