package com.pelvano.activity.my;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.CashLogPage;
import com.pelvano.dto.ResponseResult;

/**
 * Subclassing TypeToken keeps ResponseResult<CashLogPage> available to Gson at runtime for
 * parsing.
 */
class CashLogTypeToken extends
		TypeToken<ResponseResult<CashLogPage>> {

	final WalletWithDrawFragment.CashLogResponseHandler callback;

	CashLogTypeToken(WalletWithDrawFragment.CashLogResponseHandler callback) {
		this.callback = callback;
	}

}
