/*
 * Click listener that opens the bank-account settings screen, launched from the wallet's activity
 * field.
 */
package com.pelvano.activity.wallet;

import android.view.View;

/**
 * 跳转到提现账户设置页面
 */
class OpenCashBankListener implements View.OnClickListener {

    final Act_Wallet wallet;

    OpenCashBankListener(Act_Wallet wallet) {
        this.wallet = wallet;
    }

    @Override
    public void onClick(View v) {
        Act_Wallet_Cash_Bank.start(wallet.activity);
    }
}
