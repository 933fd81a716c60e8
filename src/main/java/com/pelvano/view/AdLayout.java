/*
 * Shows an ad strip. After inflation it binds an AdViewAdapter to the child AdViewGallery, and
 * loadAds posts the saved city id to a URL the caller supplies. A code-200 reply sets
 * AppState.adsLoaded, fills the adapter and shows or hides the whole layout depending on the list.
 * A tapped item's click URL is parsed by ProtocolRouter and handed to the registered
 * OnAdClickListener. Item clicks are wired only while the view is attached to a window.
 */
package com.pelvano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import com.pelvano.activity.R;
import com.pelvano.adapter.AdViewAdapter;
import com.pelvano.dto.AdvItemResult;
import com.pelvano.dto.City;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.HttpClient;
import com.pelvano.util.AppState;
import com.pelvano.util.Logger;
import com.pelvano.util.NetworkUtil;
import com.pelvano.protocol.YimiProtocolEntity;

import java.util.List;

import org.apache.http.Header;
import com.pelvano.protocol.ProtocolRouter;
import com.pelvano.util.AppPrefs;

public class AdLayout extends LinearLayout implements AdapterView.OnItemClickListener {
	private AdViewGallery gallery;
	private OnAdClickListener listener = null;
	private HttpClient apiClient;
	private AdViewAdapter adapter;

	public AdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdLayout(Context context) {
		super(context);
	}

	/**
	 * The views, adapter and HTTP client are created only here, not in either constructor. The
	 * layout must therefore be inflated from XML that contains galley_job_ad before loadAds or
	 * attach can use them.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		initViews();
	}

	private void initViews() {
		apiClient = new HttpClient();
		adapter = new AdViewAdapter(getContext());
		gallery = (AdViewGallery) findViewById(R.id.galley_job_ad);
		gallery.setAdapter(adapter);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Logger.e("mobClickAgent", "MiddleAd onAttachedToWindow");
		// Added on attach and removed on detach, so a detached layout does not deliver ad clicks.
		gallery.setOnItemClickListener(this);
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger.e("mobClickAgent", "MiddleAd onDetachedFromWindow");
		gallery.setOnItemClickListener(null);
	}
	
	public void loadAds(String adSpaceUrl) {
		if (!NetworkUtil.isNetworkAvailable(getContext())) {// 先判断网络条件是否正常
			return;
		}

		City city = AppPrefs.getCity();
		RequestParams rp = new RequestParams();
		// With no saved city, the request sends cityId "0".
		if (city == null) {
			rp.add("cityId", "0");
		} else {
			rp.add("cityId", city.getId() + "");
		}

		apiClient.post(adSpaceUrl, rp, new AdsCallback());
	}

	class AdsCallback extends HttpClient.JsonResponseHandler {

		/**
		 * Network failures and force-update replies are ignored, and the layout keeps its current
		 * ads and visibility.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {

		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String responseString) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseSttring) {
			ResponseResult<List<AdvItemResult>> response;
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				response = (ResponseResult<List<AdvItemResult>>) gson.fromJson(
						responseSttring,
						new AdListTypeToken(this)
								.getType());
				// Only code 200 marks ads as loaded and replaces the adapter data; other codes
				// change nothing, and exceptions are only logged.
				if (response.getCode() == 200) {
					AppState.adsLoaded = true;
					showAds(response);
				}
			} catch (Exception e) {
				Logger.e("Exception", "" + e.getMessage());
			}

		}

	}

	/**
	 * The data goes to the adapter and the first item is selected before visibility is chosen. An
	 * empty list hides the layout, while a non-empty list, and also a null list, keeps it visible.
	 */
	private void showAds(ResponseResult<List<AdvItemResult>> response) {
		List<AdvItemResult> ads = response.getData();
		adapter.setData(ads);
		gallery.setSelection(0);
		if (ads != null) {
			if (ads.size() == 0) {
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
			}
		} else {
			setVisibility(View.VISIBLE);
		}
	}

	public interface OnAdClickListener {
		public void onAdClick(YimiProtocolEntity statistics);
	}

	public void setOnAdClickListener(OnAdClickListener l) {
		listener = l;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is fetched from the adapter by position; when no listener is set, the tap does
		// nothing.
		AdvItemResult item = (AdvItemResult) parent
				.getItemAtPosition(position);
		if (listener != null) {
			listener.onAdClick(ProtocolRouter.parse(item.getClickUrl()));
		}
	}

}
