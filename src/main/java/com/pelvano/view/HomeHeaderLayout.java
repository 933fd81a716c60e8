/*
 * After XML inflation, inserts a BannerLayout at the top and wires it to a HomeBannerItemListener.
 * reload always asks for banners through loadBanners, so the first reload also triggers
 * onCheckUpdate. When no city is stored, it also sends a separate coordinate-to-city request
 * handled by HomeCityCallback.
 */
package com.pelvano.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import com.pelvano.activity.location.LocationHolder;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;

/**
 * 首页列表的头部：顶部Banner，下面是布局home_header_layout里的热门打工、附近打工、扫一扫入口
 */
public class HomeHeaderLayout extends LinearLayout {

	private BannerLayout bannerLayout;
	private HttpClient httpClient = new HttpClient();

	public HomeHeaderLayout(Context context) {
		super(context);
	}

	public HomeHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOrientation(VERTICAL);
		// Banner宽高比为720:260
		bannerLayout = new BannerLayout(getContext());
		int width = getResources().getDisplayMetrics().widthPixels;
		// Same 720:260 rule as the express header: a 720-pixel-wide screen gives a 260-pixel
		// banner.
		addView(bannerLayout, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 260 / 720));
		bannerLayout.setOnBannerItemListener(new HomeBannerItemListener(this));
	}

	public Activity getCurrentActivity() {
		return (Activity) getContext();
	}

	/**
	 * 重新加载Banner；还没有城市时按当前坐标获取城市
	 */
	public void reload() {
		RequestParams params = new RequestParams();
		if (AppPrefs.getCity() != null) {
			params.put("cityId", AppPrefs.getCity().getId());
		} else {
			RequestParams cityParams = new RequestParams();
			// Concatenating with "" turns the coordinate values current at call time into text
			// parameters.
			cityParams.add("lon", "" + LocationHolder.longitude);
			cityParams.add("lat", "" + LocationHolder.latitude);
			httpClient.request(ServerConfig.buildUrl(ServerConfig.cityCoordinatePath), cityParams, new HomeCityCallback(this));
		}
		// Runs in both branches. Without a city, params is empty, and the banner and city requests
		// go out independently with no ordering between them.
		bannerLayout.loadBanners(ServerConfig.buildUrl(ServerConfig.bannerListPath), params);
	}
}
