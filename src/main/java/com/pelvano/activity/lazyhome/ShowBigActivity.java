/*
 * Shows full-screen, zoomable images from the URLs in the "huge" extra, each loaded from
 * ServerConfig.cdnUrl into a PhotoView, with a row of dots that marks the current image. The
 * adapter reports Integer.MAX_VALUE pages and maps each position onto the fixed photoViews array
 * by modulo, so swiping wraps around in both directions. onPageSelected reduces the page number to
 * an index into imageUrls, and updateIndicator makes that dot red and the others white.
 */
package com.pelvano.activity.lazyhome;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.util.ServerConfig;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看大图
 */
public class ShowBigActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ImageView[] indicators;
    private PhotoView[] photoViews;
    private ViewPager pager;
    private String[] imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big);

        titleBar = new TitleBar(activity);
        titleBar.showTitle().setLeftVisible(true).setTitle("查看大图");

        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
        pager = (ViewPager) findViewById(R.id.viewPager);

        // The caller must supply the "huge" array; its length sets the number of dots and of
        // views.
        imageUrls = getIntent().getStringArrayExtra("huge");

        indicators = new ImageView[imageUrls.length];
        for (int ii = 0; ii < indicators.length; ii++) {
            ImageView image = new ImageView(this);
            android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(10, 10);
            image.setLayoutParams(layoutParams);

            indicators[ii] = image;

            // Dot 0 starts red, and updateIndicator recolours the dots on each page change.
            if (ii == 0) {
                indicators[ii].setBackgroundResource(R.drawable.red_point);
            } else {
                indicators[ii].setBackgroundResource(R.drawable.white_point);
            }
            LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout_params.leftMargin = 5;
            layout_params.rightMargin = 5;
            // addView with layout_params replaces the 10×10 params set above with wrap-content
            // params and 5-pixel side margins.
            viewGroup.addView(image, layout_params);
        }

        // The pager holds three pages at once, so two images get each of their views twice
        // (0,1,0,1); one view cannot stand on two pages.
        photoViews = new PhotoView[imageUrls.length == 2 ? 4 : imageUrls.length];
        for (int i = 0; i < photoViews.length; i++) {
            photoViews[i] = new PhotoView(this);
            final PhotoView photo = photoViews[i];
            // Each entry is added to the CDN base URL, and each long-click listener gets the view
            // it is attached to.
            Picasso.with(this).load(ServerConfig.cdnUrl + imageUrls[i % imageUrls.length]).into(photo);
            photo.setOnLongClickListener(new BigImageLongClickListener(this, photo));
        }
        pager.setAdapter(new MyAdapter());
        // The listener is registered before setCurrentItem, so the page change made by that call
        // can reach onPageSelected.
        pager.setOnPageChangeListener(this);
        // Starting at length × 100 leaves room to swipe backward; the "position" extra (the
        // tapped thumbnail) is added to it. With 3 images and position 1, 301 % 3 = 1.
        pager.setCurrentItem(photoViews.length * 100 + getIntent().getIntExtra("position", 0));
    }

    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages combined with the modulo mapping in instantiateItem make the
            // pager behave as an endless loop.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        /**
         * Nothing is removed, so views stay attached. The try in instantiateItem catches the
         * exception addView throws when a view already has a parent.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            try {
                ((ViewPager) container).addView(photoViews[position % photoViews.length], 0);
            } catch (Exception e) {
            }
            return photoViews[position % photoViews.length];
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // With 2 images there are 4 views and the pager starts at 400 + position; page 401 gives
        // 401 % 2 = 1, the second dot.
        updateIndicator(arg0 % imageUrls.length);
    }

    private void updateIndicator(int index) {
        for (int i = 0; i < indicators.length; i++) {
            if (i == index) {
                indicators[i].setBackgroundResource(R.drawable.red_point);
            } else {
                indicators[i].setBackgroundResource(R.drawable.white_point);
            }
        }
    }
}
