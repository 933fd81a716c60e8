/*
 * After XML inflation, inserts a BannerLayout at the top, sized from the screen width, and gives
 * it an ExpressBannerItemListener. setEmptyLayout sends the position-3 banner request itself, and
 * the inner handler passes the list to bannerLayout.setBanners. Because the request does not go
 * through bannerLayout.loadBanners, this header never triggers the listener's onCheckUpdate.
 */
package com.pelvano.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvano.activity.index.IndexActivity;
import com.pelvano.dto.BannerResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;

import java.util.List;

import org.apache.http.Header;

/**
 * 快招列表的头部：顶部是快招Banner（位置3），下面是布局act_express_header_layout的内容
 */
public class ExpressHeaderLayout extends LinearLayout {

	IndexActivity activity;
	private BannerLayout bannerLayout;
	private HttpClient httpClient = new HttpClient();

	public ExpressHeaderLayout(Context context) {
		super(context);
	}

	public ExpressHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Vertical so the banner stacks above the children inflated from the layout.
		setOrientation(VERTICAL);
		// Banner宽高比为720:260
		bannerLayout = new BannerLayout(getContext());
		int width = getResources().getDisplayMetrics().widthPixels;
		// Multiplying before dividing keeps integer precision: a width of 1080 gives 1080*260/720
		// = 390 px. Index 0 puts the banner above the inflated content.
		addView(bannerLayout, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 260 / 720));
		bannerLayout.setOnBannerItemListener(new ExpressBannerItemListener(this));
	}

	public void setExpressActivity(IndexActivity activity) {
		this.activity = activity;
	}

	public Activity getCurrentActivity() {
		// Assumes the view was inflated with an Activity context; any other context throws
		// ClassCastException.
		return (Activity) getContext();
	}

	/**
	 * 每次刷新列表时调用，重新加载Banner。页面的空布局由FragmentExpress自己根据Banner列表显示。
	 */
	public void setEmptyLayout(RelativeLayout emptyLayout) {
		// 没有城市时不请求
		if (AppPrefs.getCity() != null) {
			RequestParams params = new RequestParams();
			// The city's id scopes the banner list; a null city means no request is sent at all.
			params.put("cityId", AppPrefs.getCity().getId());
			httpClient.request(ServerConfig.buildUrl(ServerConfig.bannerListPosition3Path), params,
					new BannerResponseHandler());
		}
	}

	class BannerResponseHandler extends HttpClient.JsonResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			try {
				ResponseResult<List<BannerResult>> result = new Gson().fromJson(responseString,
						new ExpressHeaderResultTypeToken(this).getType());
				// Only code 200 updates the banner; other codes leave it as it was.
				if (result.getCode() == 200) {
					bannerLayout.setBanners(result.getData());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
