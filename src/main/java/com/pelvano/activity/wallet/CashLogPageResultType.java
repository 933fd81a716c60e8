package com.pelvano.activity.wallet;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.CashLogPage;
import com.pelvano.dto.ResponseResult;

/**
 * Lets Gson build CashLogPage for data, so the handler's cast holds.
 */
class CashLogPageResultType extends TypeToken<ResponseResult<CashLogPage>> {

    final Act_Wallet_Cash_Log.CashLogResponseHandler handler;

    CashLogPageResultType(Act_Wallet_Cash_Log.CashLogResponseHandler handler) {
        this.handler = handler;
    }
}
