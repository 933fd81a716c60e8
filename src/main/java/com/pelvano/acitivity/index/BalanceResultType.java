package com.pelvano.acitivity.index;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by FragmentLeftMenu.BalanceCallback.
 */
class BalanceResultType extends TypeToken<ResponseResult<String>> {

	BalanceResultType(FragmentLeftMenu.BalanceCallback handler) {
	}
}
