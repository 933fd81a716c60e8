package com.pelvano.acitivity.index;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by FragmentLeftMenu.CollectCountCallback.
 */
class CollectCountResultType extends TypeToken<ResponseResult<Integer>> {

	CollectCountResultType(FragmentLeftMenu.CollectCountCallback handler) {
	}
}
