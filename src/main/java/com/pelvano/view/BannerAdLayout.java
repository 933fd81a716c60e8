/*
 * Shows a paged banner strip with one indicator dot per banner, filled from a JSON response
 * fetched by loadBanners. Inflation wires the pager to a BannderAdapter and a page change
 * listener. Attaching to a window registers this layout for banner clicks and schedules a timer
 * message on a Handler driven by BannerTimerCallback, and detaching undoes both. A code-200
 * response replaces the banners, rebuilds the dots and returns to the first page;
 * OnBannerEventListener is told before this and, when AppState.notifyBannerShown is set, after it.
 * Clicks from the adapter are passed on to the same listener.
 */
package com.pelvano.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvano.util.AppState;
import com.pelvano.activity.R;
import com.pelvano.adapter.BannderAdapter;
import com.pelvano.dto.BannerResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.Logger;
import com.pelvano.util.ToastHelper;
import com.pelvano.util.HttpClient;
import com.pelvano.protocol.YimiProtocolEntity;
import com.pelvano.util.NetworkUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

public class BannerAdLayout extends RelativeLayout implements BannderAdapter.OnBannerClickListener {

	public BannerAdLayout(Context context) {
		super(context);
	}

	public BannerAdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerAdLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initViews must run first, since initAdapter hands the found pager its adapter.
		initViews();
		initAdapter();
	}

	private static final int SLIDE_INTERVAL_MS = 5000;

	ViewPager viewPager;
	BannderAdapter adapter;
	private HttpClient httpClient;

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vpAdv);
		indicatorGroup = (LinearLayout) findViewById(R.id.viewGroup);

	}

	private void initAdapter() {
		httpClient = new HttpClient();
		adapter = new BannderAdapter(getContext());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new BannerAdPageChangeListener(this));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Logger.e("mobClickAgent", "Banner onAttachedToWindow");
		adapter.setOnBannerClickListener(this);
		// The handler is created on the first attach and reused on later ones.
		if (handler == null) {
			handler = new Handler(new BannerTimerCallback(this));
		}
		// Only one delayed message is posted here, 5000 ms after each attach.
		handler.sendEmptyMessageDelayed(0, SLIDE_INTERVAL_MS);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger.e("mobClickAgent", "Banner onDetachedFromWindow");
		adapter.setOnBannerClickListener(null);
		if (handler != null) {
			// A null token removes every pending message, so no timer message runs while detached.
			handler.removeCallbacksAndMessages(null);
		}
	}

	public void loadBanners(String url) {
		// Without a network, no request is sent and no callback runs, so the current banners stay.
		if (NetworkUtil.isNetworkAvailable(getContext())) {
			httpClient.request(url, null, new BannerResponseHandler());
		}
	}

	private LinearLayout indicatorGroup;

	ImageView dots[] = null;
	protected int currentPosition = 0;
	Handler handler;

	protected void showBanners(List<BannerResult> data) {
		adapter.setBanners(data);
		indicatorGroup.removeAllViews();
		// The array is sized after setBanners, so a null list gives zero dots and an empty
		// indicator row.
		dots = new ImageView[adapter.getCount()];
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView iv = new ImageView(getContext());
			iv.setLayoutParams(new RelativeLayout.LayoutParams(20, 20));
			dots[i] = iv;
			// The first dot shows focus because the pager is reset to page 0 below.
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.banner_dian_focus);
			} else {
				dots[i].setBackgroundResource(R.drawable.banner_dian_blur);
			}
			indicatorGroup.addView(dots[i]);
		}
		currentPosition = 0;
		viewPager.setCurrentItem(currentPosition);
	}

	public interface OnBannerEventListener {
		void onBannerShown();

		void onBannerClick(YimiProtocolEntity action, BannerResult result);

		void onBannerLoaded();

	}

	private OnBannerEventListener listener;

	public void setOnBannerEventListener(OnBannerEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void onBannerClick(YimiProtocolEntity action, BannerResult result) {
		// Clicks are dropped when no OnBannerEventListener is set.
		if (listener != null) {
			listener.onBannerClick(action, result);
		}
	}

	class BannerResponseHandler implements HttpClient.ResponseCallback {
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			try {
				com.google.gson.Gson jsonParser = new com.google.gson.Gson();
				// The token supplies the full generic type that erasure would otherwise lose, so
				// Gson builds typed BannerResult elements.
				Type bannerResultType = new BannerAdResultTypeToken(this).getType();
				ResponseResult<List<BannerResult>> result = (ResponseResult<List<BannerResult>>) jsonParser.fromJson(responseString, bannerResultType);
				// onBannerLoaded fires before the pager is filled. onBannerShown fires after it,
				// and only when AppState.notifyBannerShown is set.
				if (result.getCode() == 200) {
					if (listener != null) {
						listener.onBannerLoaded();
					}
					showBanners(result.getData());
					if (AppState.notifyBannerShown) {
						if (listener != null) {
							listener.onBannerShown();
						}
					}
				} else if (result.getCode() == 305) {
					ToastHelper.show(getContext(), result.getCodeInfo());
				} else if (result.getCode() == 301) {
					// no message is shown for this code
				} else {
					ToastHelper.show(getContext(), result.getCodeInfo());
				}

			} catch (Exception e) {
				// Gson returns null for an empty body, so getCode then throws into this catch
				// along with any parse error; nothing is shown to the user.
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
			// Failures are only logged; the banners already shown stay.
			Logger.e("yimi onFailure ", responseString + "");
		}
	}

}
