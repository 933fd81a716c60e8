/*
 * Gson type token for a response whose data is a String, kept with the wallet screen's balance
 * handler.
 */
package com.pelvano.activity.wallet;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class WalletStringResultType extends TypeToken<ResponseResult<String>> {

    final Act_Wallet.WalletBalanceHandler handler;

    WalletStringResultType(Act_Wallet.WalletBalanceHandler handler) {
        this.handler = handler;
    }
}
