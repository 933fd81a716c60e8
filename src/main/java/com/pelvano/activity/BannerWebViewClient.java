/*
 * Keeps navigation inside the WebView: each link URL is loaded into the same view, and returning
 * true tells WebView the load is handled here.
 */
package com.pelvano.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 页面中的链接仍在本页的 WebView 中打开 */
class BannerWebViewClient extends WebViewClient {

	final BannerWebView activity;

	BannerWebViewClient(BannerWebView activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
