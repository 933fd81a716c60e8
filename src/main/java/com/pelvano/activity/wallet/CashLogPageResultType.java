package com.pelvano.activity.wallet;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ItemCashLog2;
import com.pelvano.dto.ResponseResult;

/**
 * Lets Gson build ItemCashLog2 for data, so the handler's cast holds.
 */
class CashLogPageResultType extends TypeToken<ResponseResult<ItemCashLog2>> {

    final Act_Wallet_Cash_Log.CashLogResponseHandler handler;

    CashLogPageResultType(Act_Wallet_Cash_Log.CashLogResponseHandler handler) {
        this.handler = handler;
    }
}
