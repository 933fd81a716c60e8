/*
 * Captures the generic type ResponseResult<BankResult> so that WithdrawCheckCallback can have Gson
 * parse the bank-detail response into that type.
 */
package com.pelvano.activity.index;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.BankResult;
import com.pelvano.dto.ResponseResult;

class BankResultTypeToken extends TypeToken<ResponseResult<BankResult>>{
	final FragmentMines.WithdrawCheckCallback callback;
	BankResultTypeToken(FragmentMines.WithdrawCheckCallback callback){
		super();
		this.callback = callback;
	}
}
