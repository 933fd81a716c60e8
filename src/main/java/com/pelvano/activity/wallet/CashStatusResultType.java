/*
 * Gson type token for a response whose data is a String, held by the cash screen's withdraw
 * handler.
 */
package com.pelvano.activity.wallet;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class CashStatusResultType extends TypeToken<ResponseResult<String>> {

    final Act_Wallet_Cash.WithdrawHandler handler;

    CashStatusResultType(Act_Wallet_Cash.WithdrawHandler handler) {
        this.handler = handler;
    }
}
