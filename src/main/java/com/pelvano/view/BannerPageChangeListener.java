/*
 * Keeps the banner's state in step with the selected page: it records the index, switches the
 * sliding menu's touch mode between the first page and all others, and highlights the matching
 * indicator dot.
 */
package com.pelvano.view;

import android.support.v4.view.ViewPager;

import com.pelvano.activity.R;

/**
 * Banner显示时的页面切换监听器
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

    final BannerLayout bannerLayout;

    BannerPageChangeListener(BannerLayout bannerLayout) {
        this.bannerLayout = bannerLayout;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        bannerLayout.currentIndex = pos;
        // 第一页与其他页使用不同的侧滑触摸模式
        if (pos == 0) {
            bannerLayout.slidingMenu.setTouchModeAbove(1);
        } else {
            bannerLayout.slidingMenu.setTouchModeAbove(2);
        }

        // The loop runs over the adapter's page count, so indicators must hold at least that many
        // entries; exactly one dot gets the selected background.
        for (int i = 0; i < bannerLayout.adapter.getCount(); i++) {
            if (i == pos) {
                bannerLayout.indicators[i].setBackgroundResource(R.drawable.ad_bg_circle);
            } else {
                bannerLayout.indicators[i].setBackgroundResource(R.drawable.ad_bg_circle_unselect);
            }
        }
    }
}
