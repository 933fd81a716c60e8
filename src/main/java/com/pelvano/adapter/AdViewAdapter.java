/*
 * Feeds ad images to a Gallery: setData replaces the ad list and refreshes it. Each row is a
 * network image view that loads the ad's photo from the CDN base address.
 */
package com.pelvano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.pelvano.dto.AdvItemResult;
import com.pelvano.util.ServerConfig;
import com.pelvano.view.YimiNetWorkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告Gallery的适配器：每项一张广告图片，getItem返回该广告
 */
public class AdViewAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so getCount works before setData is called.
	 */
	private List<AdvItemResult> ads = new ArrayList<AdvItemResult>();

	public AdViewAdapter(Context context) {
		this.context = context;
	}

	/**
	 * null表示没有广告
	 */
	public void setData(List<AdvItemResult> ads) {
		// Null becomes an empty list, so the Gallery shows no rows instead of failing. A non-null
		// list is kept by reference.
		this.ads = ads == null ? new ArrayList<AdvItemResult>() : ads;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ads.size();
	}

	@Override
	public Object getItem(int position) {
		return ads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is; only its image URL changes.
		YimiNetWorkImageView image = (YimiNetWorkImageView) convertView;
		if (image == null) {
			image = new YimiNetWorkImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// The photo path is appended to ServerConfig.cdnUrl unchanged, so any separator has to
		// come from one of the two parts.
		String url = ServerConfig.cdnUrl + ads.get(position).getPhotoUrl();
		image.setImageUrl(url, url);
		return image;
	}
}
