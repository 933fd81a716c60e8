/*
 * Keeps BannerAdLayout's stored position and its dot indicators in step with the ViewPager; only
 * page selection does any work.
 */
package com.pelvano.view;

import android.support.v4.view.ViewPager;

import com.pelvano.activity.R;

/**
 * BannerAdLayout翻页时记下当前页并高亮对应的圆点
 */
class BannerAdPageChangeListener implements ViewPager.OnPageChangeListener {

    final BannerAdLayout bannerLayout;

    BannerAdPageChangeListener(BannerAdLayout bannerLayout) {
        this.bannerLayout = bannerLayout;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        // The position is stored first, then every dot is repainted, so only the dot at pos has
        // the focus drawable; pos 2 of 4 gives blur, blur, focus, blur.
        bannerLayout.currentPosition = pos;
        for (int i = 0; i < bannerLayout.dots.length; i++) {
            bannerLayout.dots[i].setBackgroundResource(i == pos ? R.drawable.banner_dian_focus : R.drawable.banner_dian_blur);
        }
    }
}
