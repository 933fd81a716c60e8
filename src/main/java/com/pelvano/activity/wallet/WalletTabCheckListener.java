/*
 * When a wallet tab is checked, tells the pager adapter which page is current, moves the pager to
 * that page and marks the tab as selected. Ids other than the two wallet tabs are ignored, so
 * pages 0 and 1 are the only targets.
 */
package com.pelvano.activity.wallet;

import android.widget.RadioGroup;

import com.pelvano.activity.R;

/**
 * 钱包Tab切换监听
 */
class WalletTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final Act_Wallet wallet;

    WalletTabCheckListener(Act_Wallet wallet) {
        this.wallet = wallet;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_wallet_get:
                wallet.pagerAdapter.refreshPage(0);
                wallet.viewPager.setCurrentItem(0);
                wallet.getTab.setSelected(true);
                break;
            case R.id.rb_wallet_withdraw:
                wallet.pagerAdapter.refreshPage(1);
                wallet.viewPager.setCurrentItem(1);
                wallet.withdrawTab.setSelected(true);
                break;
            default:
                break;
        }
    }
}
