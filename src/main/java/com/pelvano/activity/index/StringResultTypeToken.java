/*
 * Captures ResponseResult<String> for Gson when the left-menu fragment's balance callback parses
 * its response.
 */
package com.pelvano.activity.index;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class StringResultTypeToken extends TypeToken<ResponseResult<String>>{
	final FragmentLeftMenu.BalanceCallback callback;
	StringResultTypeToken(FragmentLeftMenu.BalanceCallback callback){
		super();
		this.callback = callback;
	}
}
