package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_Wallet.BalanceCallback.
 */
class WalletBalanceResultType extends TypeToken<ResponseResult<String>> {

	WalletBalanceResultType(Act_Wallet.BalanceCallback handler) {
	}
}
