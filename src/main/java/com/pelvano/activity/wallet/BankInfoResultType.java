/*
 * Gson type token for ResponseResult<BankResult>, so the bank-detail handler's data casts to
 * BankResult; it keeps that handler in a field.
 */
package com.pelvano.activity.wallet;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.BankResult;
import com.pelvano.dto.ResponseResult;

class BankInfoResultType extends TypeToken<ResponseResult<BankResult>> {

    final Act_Wallet_Cash_Bank.BankInfoResponseHandler handler;

    BankInfoResultType(Act_Wallet_Cash_Bank.BankInfoResponseHandler handler) {
        this.handler = handler;
    }
}
