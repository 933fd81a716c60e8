/*
 * Shows a gallery of ads loaded from a JSON response fetched by loadAds, and turns a tap on an ad
 * into a parsed protocol action. Inflation finds the AdvViewGallery and gives it an AdViewAdapter.
 * The item click listener is set only while the layout is attached to a window. A code-200
 * response sets AppState.adsLoaded, replaces the adapter data and selects the first ad; other
 * codes and failed requests change nothing.
 */
package com.pelvano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.pelvano.util.AppState;
import com.pelvano.util.Logger;
import com.pelvano.activity.R;
import com.pelvano.adapter.AdViewAdapter;
import com.pelvano.dto.AdvItemResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.protocol.ProtocolRouter;
import com.pelvano.protocol.YimiProtocolEntity;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

public class MiddleAdLayout extends FrameLayout implements AdapterView.OnItemClickListener {

	public interface OnAdClickListener {
		public void onAdClick(YimiProtocolEntity action, AdvItemResult data);
	}

	private OnAdClickListener listener = null;

	public MiddleAdLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MiddleAdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MiddleAdLayout(Context context) {
		super(context);
	}

	private AdvViewGallery gallery;
	private AdViewAdapter adapter;
	private HttpClient httpClient;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initViews must run before initAdapter, which sets the adapter on the found gallery.
		initViews();
		initAdapter();
	}

	private void initViews() {
		gallery = (AdvViewGallery) findViewById(R.id.galley_middle_ad);
	}

	private void initAdapter() {
		httpClient = new HttpClient();
		adapter = new AdViewAdapter(getContext());
		gallery.setAdapter(adapter);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Logger.e("mobClickAgent", "MiddleAd onAttachedToWindow");
		// The listener is set while attached and cleared on detach, so taps reach onItemClick only
		// while the layout is in a window.
		gallery.setOnItemClickListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger.e("mobClickAgent", "MiddleAd onDetachedFromWindow");
		gallery.setOnItemClickListener(null);
	}

	public void loadAds(String url) {
		// Without a network, no request is sent and the current ads stay.
		if (NetworkUtil.isNetworkAvailable(getContext())) {
			httpClient.request(url, null, new AdResponseHandler());
		}
	}

	private void showAds(ResponseResult<List<AdvItemResult>> result) {
		List<AdvItemResult> data = result.getData();
		adapter.setData(data);
		// The gallery returns to the first ad after each data replacement.
		gallery.setSelection(0);
	}

	public void setOnAdClickListener(OnAdClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the gallery's adapter, so position indexes the data set last.
		AdvItemResult result = (AdvItemResult) parent.getItemAtPosition(position);
		if (listener != null) {
			// The click URL is parsed only when a listener is set.
			listener.onAdClick(ProtocolRouter.parse(result.getClickUrl()), result);
		}
	}

	class AdResponseHandler implements HttpClient.ResponseCallback {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			try {
				com.google.gson.Gson jsonParser = new com.google.gson.Gson();
				Type bannerResultType = new AdResultTypeToken(this).getType();
				ResponseResult<List<AdvItemResult>> result = (ResponseResult<List<AdvItemResult>>) jsonParser.fromJson(responseString, bannerResultType);
				if (result.getCode() == 200) {
					// The flag is set before showAds, so it stays true even if showing the ads
					// throws.
					AppState.adsLoaded = true;
					showAds(result);
				}

			} catch (Exception e) {
				// getMessage can be null; appending an empty string logs the text null instead of
				// passing a null.
				Logger.e("Exception", e.getMessage() + "");
			}
		}

		/**
		 * Failures are ignored, and ads already shown stay.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		}
	}

}
