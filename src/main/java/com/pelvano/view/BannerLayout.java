/*
 * The constructor builds the ViewPager and the indicator row and starts hidden. loadBanners sends
 * the request, and BannerResponseHandler parses the reply with Gson and passes the list to
 * setBanners on code 200. setBanners rebuilds the dots and shows or hides the view. Attaching to a
 * window starts a 5-second Handler loop, and detaching stops it. Clicks reach the outer listener
 * through onBannerClick.
 */
package com.pelvano.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.loopj.android.http.RequestParams;
import com.pelvano.activity.R;
import com.pelvano.adapter.ItemBannerAdapter;
import com.pelvano.dto.BannerResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.protocol.YimiProtocolEntity;
import com.pelvano.util.HttpClient;

import java.util.List;

import org.apache.http.Header;

/**
 * 自动轮播的Banner（首页、快招的列表头部使用），带圆点指示器。
 * 子View在构造时创建，所以可以直接new，也可以写在布局里。
 */
public class BannerLayout extends RelativeLayout implements ItemBannerAdapter.BannerClickCallback {

	ViewPager viewPager;
	ItemBannerAdapter adapter;
	Handler handler;
	int currentIndex = 0;
	SlidingMenu slidingMenu;
	/**
	 * Starts as an empty array so code that runs before the first setBanners sees length 0 instead
	 * of null.
	 */
	ImageView[] indicators = new ImageView[0];
	private LinearLayout indicatorGroup;
	private HttpClient httpClient = new HttpClient();
	private OnBannerItemListener listener;
	/**
	 * Ensures onCheckUpdate fires at most once for each instance, on the first loadBanners call
	 * made while a listener is set.
	 */
	private boolean updateChecked;

	public BannerLayout(Context context) {
		super(context);
		init(context);
	}

	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 侧滑菜单只在第一页可以滑出（见BannerPageChangeListener）
		if (context instanceof SlidingFragmentActivity) {
			slidingMenu = ((SlidingFragmentActivity) context).getSlidingMenu();
		}
		viewPager = new ViewPager(context);
		// The pager is added before the indicator row, so RelativeLayout draws the dots on top of
		// the images.
		addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		indicatorGroup = new LinearLayout(context);
		indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
		indicatorGroup.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		// Raw pixels, not dp, so the gap differs between screen densities.
		lp.bottomMargin = 10;
		addView(indicatorGroup, lp);

		adapter = new ItemBannerAdapter(context);
		adapter.setClickCallback(this);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
		// 加载到Banner之前不占位置
		setVisibility(GONE);
	}

	public void setOnBannerItemListener(OnBannerItemListener listener) {
		this.listener = listener;
	}

	/**
	 * 请求Banner列表，成功后显示；第一次请求时让监听器检查更新
	 */
	public void loadBanners(String url, RequestParams params) {
		// 第一次加载Banner时检查一次更新
		if (!updateChecked && listener != null) {
			updateChecked = true;
			listener.onCheckUpdate();
		}
		// Each call creates a new handler; a successful reply goes on to setBanners.
		httpClient.request(url, params, new BannerResponseHandler());
	}

	/**
	 * 显示Banner并重建指示器；没有Banner时隐藏整个控件
	 */
	public void setBanners(List<BannerResult> banners) {
		adapter.setBanners(banners);
		indicatorGroup.removeAllViews();
		// One dot per adapter item; three banners give three 16x16-pixel dots with 5 px on each
		// side, and the first one is selected.
		indicators = new ImageView[adapter.getCount()];
		for (int i = 0; i < indicators.length; i++) {
			ImageView iv = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
			lp.leftMargin = 5;
			lp.rightMargin = 5;
			iv.setLayoutParams(lp);
			iv.setBackgroundResource(i == 0 ? R.drawable.ad_bg_circle : R.drawable.ad_bg_circle_unselect);
			indicators[i] = iv;
			indicatorGroup.addView(iv);
		}
		// Returns to page 0 so the pager matches the dot that was just painted as selected.
		currentIndex = 0;
		viewPager.setCurrentItem(0);
		// An empty list hides the whole banner, and its height with it.
		setVisibility(adapter.getCount() > 0 ? VISIBLE : GONE);
	}

	@Override
	public void onBannerClick(YimiProtocolEntity entity) {
		if (listener != null) {
			listener.onItemClick(entity);
		}
	}

	/**
	 * 显示在窗口上时每5秒翻一页
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The null check keeps repeated attaches from stacking timers; the first flip comes 5000
		// ms after attach.
		if (handler == null) {
			handler = new Handler(new BannerHandlerCallback(this));
			handler.sendEmptyMessageDelayed(0, 5000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (handler != null) {
			// Drops every pending message so no flip runs after detach; resetting to null lets the
			// next attach start a new loop.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	class BannerResponseHandler extends HttpClient.JsonResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			try {
				ResponseResult<List<BannerResult>> result = new Gson().fromJson(responseString,
						new BannerResultTypeToken(this).getType());
				// Replies with any other code are ignored, and the current banners stay.
				if (result.getCode() == 200) {
					setBanners(result.getData());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public interface OnBannerItemListener {
		void onItemClick(YimiProtocolEntity entity);

		void onCheckUpdate();

		void onDownloadStart();
	}
}
