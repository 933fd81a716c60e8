/*
 * Gives Gson the full generic type ResponseResult<String> for the balance response in
 * FragmentMines.
 */
package com.pelvano.activity.index;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Subclassing TypeToken keeps the type argument at runtime, so getType returns the parameterized
 * type.
 */
class BalanceTypeToken extends TypeToken<ResponseResult<String>>{
	final FragmentMines.BalanceCallback callback;
	BalanceTypeToken(FragmentMines.BalanceCallback callback){
		super();
		this.callback = callback;
	}
}
