/*
 * Pages through banner images in a ViewPager. setBanners swaps the list, and because
 * getItemPosition always answers POSITION_NONE, the pager discards and recreates every page. Each
 * page inflates a layout and loads the banner photo from the CDN base URL plus the banner's path.
 * It also attaches a BannerClickListener, which reaches back into banners and listener.
 */
package com.pelvano.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.dto.BannerResult;
import com.pelvano.protocol.YimiProtocolEntity;
import com.pelvano.util.ServerConfig;

import java.util.ArrayList;
import java.util.List;

public class ItemBannerAdapter extends PagerAdapter {
    private BaseActivity activity;
    List<BannerResult> banners;

    public ItemBannerAdapter(Context context) {
        // The context must be a BaseActivity, which supplies loadImage; any other context fails
        // this cast.
        activity = (BaseActivity) context;
        banners = new ArrayList<BannerResult>();
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    /**
     * A non-null list is kept as given rather than copied; null yields an empty list.
     */
    public void setBanners(List<BannerResult> bans) {
        banners = new ArrayList<BannerResult>();
        if (bans != null) {
            banners = bans;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The inflated layout itself is the page key. That is why isViewFromObject compares by
     * identity and destroyItem removes the object directly.
     */
    @Override
    public Object instantiateItem(final View view, final int position) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.adv_item, (ViewGroup) view, false);
        SimpleDraweeView imageView = (SimpleDraweeView) layout.findViewById(R.id.adv_imageView);
        String bannerUrl = banners.get(position).getPhotoUrl();
        activity.loadImage(ServerConfig.cdnUrl + bannerUrl, imageView, true);
        layout.setOnClickListener(new BannerClickListener(this, position));
        ((ViewPager) view).addView(layout);
        return layout;
    }

    /**
     * Package-private so that BannerClickListener can read it; while it is null, banner taps are
     * ignored.
     */
    BannerClickCallback listener;

    public void setClickCallback(BannerClickCallback listener) {
        this.listener = listener;
    }

    public interface BannerClickCallback {
        public void onBannerClick(YimiProtocolEntity entity);
    }

}
