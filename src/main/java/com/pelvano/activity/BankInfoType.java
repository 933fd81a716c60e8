package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.BankResult;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_Wallet_Cash_Bank.BankInfoCallback.
 */
class BankInfoType extends TypeToken<ResponseResult<BankResult>> {

	BankInfoType(Act_Wallet_Cash_Bank.BankInfoCallback handler) {
	}
}
