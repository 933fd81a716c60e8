/*
 * Drives automatic banner rotation: each message moves the banner's pager one page forward,
 * wrapping to the first page, and re-posts itself after five seconds while the banner still holds
 * a handler.
 */
package com.pelvano.view;

import android.os.Handler;
import android.os.Message;

/**
 * Handler的Callback接口实现类
 */
class BannerHandlerCallback implements Handler.Callback {

    final BannerLayout bannerLayout;

    BannerHandlerCallback(BannerLayout bannerLayout) {
        this.bannerLayout = bannerLayout;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // With 3 pages and current page 2, item becomes 3, exceeds 2 and wraps to 0; an empty
        // adapter also lands on 0.
        int item = bannerLayout.viewPager.getCurrentItem() + 1;
        if(item  > bannerLayout.adapter.getCount() - 1){
            item = 0;
        }

        // 跳转到下一页
        bannerLayout.viewPager.setCurrentItem(item);
        if (bannerLayout.handler != null) {
            // 5秒后再次发送消息，实现Banner自动播放
            bannerLayout.handler.sendEmptyMessageDelayed(0,5000);
        }
        return true;
    }
}
