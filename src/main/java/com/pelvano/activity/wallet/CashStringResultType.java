/*
 * Gson type token for a response whose data is a String, held by the cash screen's balance
 * handler.
 */
package com.pelvano.activity.wallet;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class CashStringResultType extends TypeToken<ResponseResult<String>> {

    final Act_Wallet_Cash.CashBalanceHandler handler;

    CashStringResultType(Act_Wallet_Cash.CashBalanceHandler handler) {
        this.handler = handler;
    }
}
