/*
 * Gson type token for a response whose data is a BankResult, tied to the cash screen's bank-info
 * handler.
 */
package com.pelvano.activity.wallet;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.BankResult;
import com.pelvano.dto.ResponseResult;

class CashBankResultType extends TypeToken<ResponseResult<BankResult>> {

    final Act_Wallet_Cash.BankInfoHandler handler;

    CashBankResultType(Act_Wallet_Cash.BankInfoHandler handler) {
        this.handler = handler;
    }
}
