package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_Wallet_Cash_Bank.BankSubmitCallback.
 */
class SubmitResultType extends TypeToken<ResponseResult<Object>> {

	SubmitResultType(Act_Wallet_Cash_Bank.BankSubmitCallback handler) {
	}
}
