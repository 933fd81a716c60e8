package com.pelvano.activity.partjob;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by MyLongJobFragment.ContactCallback.
 */
class ContactPhoneType extends TypeToken<ResponseResult<String>> {

	ContactPhoneType(MyLongJobFragment.ContactCallback handler) {
	}
}
