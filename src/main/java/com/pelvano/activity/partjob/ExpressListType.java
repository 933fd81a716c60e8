package com.pelvano.activity.partjob;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ExpressJobRegi;
import com.pelvano.dto.ResponseResult;

import java.util.List;

/**
 * Gson type of the reply parsed by MyExpressFragment.ExpressCallback.
 */
class ExpressListType extends TypeToken<ResponseResult<List<ExpressJobRegi>>> {

	ExpressListType(MyExpressFragment.ExpressCallback handler) {
	}
}
