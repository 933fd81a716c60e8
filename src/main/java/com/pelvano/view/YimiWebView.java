/*
 * Web view with a thin horizontal progress bar laid over its top edge: the chrome client updates
 * the bar while a page loads and hides it at 100, and scrolling moves the bar so it stays at the
 * visible top.
 */
package com.pelvano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 可显示进度条的WebView
 */
public class YimiWebView extends WebView {

	private ProgressBar progressBar;

	public YimiWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// Absolute-layout parameters: full width, 4 px high, placed at (0,0) in the web view's
		// content coordinates.
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT, 4, 0,
				0);
		progressBar.setLayoutParams(params);
		addView(progressBar); // 将进度条添加到WebView中

		setWebChromeClient(new ProgressChromeClient());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
		// Content scrolls under the bar, so the bar follows the scroll offset to stay at the top
		// of the visible area.
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				progressBar.setVisibility(GONE);
			} else {
				// Shows the bar again when a new load starts after an earlier one hid it.
				if (progressBar.getVisibility() == GONE)
					progressBar.setVisibility(VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

    }

}
