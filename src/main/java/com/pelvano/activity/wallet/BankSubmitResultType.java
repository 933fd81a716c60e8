/*
 * Gson type token for the save response, leaving data as a generic Object; it keeps the submitting
 * handler.
 */
package com.pelvano.activity.wallet;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ResponseResult;

class BankSubmitResultType extends TypeToken<ResponseResult<Object>> {

    final Act_Wallet_Cash_Bank.BankSubmitResponseHandler handler;

    BankSubmitResultType(Act_Wallet_Cash_Bank.BankSubmitResponseHandler handler) {
        this.handler = handler;
    }
}
