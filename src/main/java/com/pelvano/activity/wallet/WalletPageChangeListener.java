package com.pelvano.activity.wallet;

import android.support.v4.view.ViewPager;

/**
 * 钱包页面切换的时候队钱包内容进行控制；顶部的Tab和下面的内容进行同步
 */
class WalletPageChangeListener implements ViewPager.OnPageChangeListener {

    final Act_Wallet wallet;

    WalletPageChangeListener(Act_Wallet wallet) {
        this.wallet = wallet;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int selection) {
        // Keeps the tab row in step with swipes: the adapter learns the page and the matching tab
        // is checked. Pages other than 0 and 1 check no tab.
        wallet.pagerAdapter.refreshPage(selection);
        if (selection == 0) {
            wallet.getTab.setChecked(true);
        } else if (selection == 1) {
            wallet.withdrawTab.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
