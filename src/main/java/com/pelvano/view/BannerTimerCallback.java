/*
 * Flips BannerAdLayout's pager to the next page and re-arms its own 5-second message, so one
 * initial message keeps the rotation going.
 */
package com.pelvano.view;

import android.os.Handler;
import android.os.Message;

/**
 * BannerAdLayout的自动翻页
 */
class BannerTimerCallback implements Handler.Callback {

    final BannerAdLayout bannerLayout;

    BannerTimerCallback(BannerAdLayout bannerLayout) {
        this.bannerLayout = bannerLayout;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int item = bannerLayout.viewPager.getCurrentItem() + 1;
        // Wraps past the last page: with 3 pages, page 2 goes to 0. With an empty adapter the
        // limit is -1, so the item always becomes 0.
        if (item > bannerLayout.adapter.getCount() - 1) {
            item = 0;
        }
        bannerLayout.viewPager.setCurrentItem(item);
        // 5秒后再翻下一页
        bannerLayout.handler.sendEmptyMessageDelayed(0, 5000);
        // Returning true marks the message as handled by this callback.
        return true;
    }
}
