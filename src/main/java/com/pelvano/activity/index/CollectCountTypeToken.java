/*
 * Captures ResponseResult<Integer> so that CollectCountCallback can parse the favorites-count
 * response with Gson.
 */
package com.pelvano.activity.index;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class CollectCountTypeToken extends TypeToken<ResponseResult<Integer>>{
	final FragmentMines.CollectCountCallback callback;
	CollectCountTypeToken(FragmentMines.CollectCountCallback callback){
		super();
		this.callback =callback;
	}
}
