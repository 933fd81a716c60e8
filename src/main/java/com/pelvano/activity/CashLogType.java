package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ItemCashLog2;
import com.pelvano.dto.ResponseResult;

/**
 * Gson type of the reply parsed by Act_Wallet_Cash_Log.LogCallback.
 */
class CashLogType extends TypeToken<ResponseResult<ItemCashLog2>> {

	CashLogType(Act_Wallet_Cash_Log.LogCallback handler) {
	}
}
