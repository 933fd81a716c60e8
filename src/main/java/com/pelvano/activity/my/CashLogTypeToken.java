package com.pelvano.activity.my;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ItemCashLog2;
import com.pelvano.dto.ResponseResult;

/**
 * Subclassing TypeToken keeps ResponseResult<ItemCashLog2> available to Gson at runtime for
 * parsing.
 */
class CashLogTypeToken extends
		TypeToken<ResponseResult<ItemCashLog2>> {

	final WalletWithDrawFragment.CashLogResponseHandler callback;

	CashLogTypeToken(WalletWithDrawFragment.CashLogResponseHandler callback) {
		this.callback = callback;
	}

}
