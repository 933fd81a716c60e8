/*
 * Feeds a ViewPager one page per BannerResult: each page is an inflated item layout whose network
 * image loads from ServerConfig.cdnUrl joined to the banner's photo path. setBanners replaces the
 * whole list and notifies the pager. The pager then rebuilds every page, because getItemPosition
 * reports them all as gone. Each page gets its own BannderClickListener holding this adapter and
 * the page position, and an OnBannerClickListener can be registered through
 * setOnBannerClickListener.
 */
package com.pelvano.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvano.protocol.YimiProtocolEntity;
import com.pelvano.activity.R;
import com.pelvano.dto.BannerResult;
import com.pelvano.util.ServerConfig;
import com.pelvano.view.YimiNetWorkImageView;

import java.util.ArrayList;
import java.util.List;

public class BannderAdapter extends PagerAdapter {
    List<BannerResult> banners;
    /**
     * Package-private and null until setOnBannerClickListener is called.
     */
    OnBannerClickListener listener;
    private Context context;

    public BannderAdapter(Context context) {
        this.context = context;
        this.banners = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return this.banners.size();
    }

    /**
     * Null input leaves the adapter empty. A non-null list is copied, so the caller's list is
     * never changed.
     */
    public void setBanners(List<BannerResult> banners) {
        this.banners.clear();
        if (banners != null) {
            this.banners = new ArrayList<>(banners);
        }
        // Notifying after the list swap makes the pager read getCount again, so the page count
        // always matches the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and re-create every page after
        // notifyDataSetChanged, so pages built from a replaced list never stay on screen.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The page object returned by instantiateItem is the view itself, so an identity
        // comparison is enough.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // attachToRoot is false, so the container only supplies layout params; the view is added
        // to the pager explicitly a few lines below.
        RelativeLayout convertView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.adv_item, (ViewGroup) container, false);
        YimiNetWorkImageView image = (YimiNetWorkImageView) convertView.findViewById(R.id.adv_imageView);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image starts hidden and with no default placeholder.
        image.setVisibility(View.GONE);
        image.setShowDefaultImage(false);
        // Both arguments get the same CDN-prefixed URL; position must be below banners.size(),
        // which ViewPager keeps by asking getCount.
        image.setImageUrl(ServerConfig.cdnUrl+banners.get(position).getPhotoUrl(), ServerConfig.cdnUrl+banners.get(position).getPhotoUrl());
        // A new listener per page captures this page's position, so a click always refers to the
        // banner shown on that page.
        convertView.setOnClickListener(new BannderClickListener(this, position));
        ((ViewPager) container).addView(convertView);
        return convertView;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }


    public interface OnBannerClickListener {
        void onBannerClick(YimiProtocolEntity action, BannerResult result);
    }
}
