/*
 * Shows one announcement: the title from the intent goes into the header, and a WebView loads the
 * body from the detail URL with the passed id as its "id" query parameter.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelvano.util.ApiUrls;
import com.pelvano.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class Act_AnnouncementItem extends BaseActivity {
	private WebView webView;
	private Context context;
	
	private final String pageName = "AnnouncementItemActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_announcementitem);

		Intent intent = getIntent();
		// Defaults to 0 when the launching intent has no "id" extra.
		int id = intent.getIntExtra("id", 0);
		String title = intent.getStringExtra("title");
		loadContent(id, title);

		// context is set here, after loadContent, which does not use it; onResume reads it and
		// runs after onCreate.
		context = this;
	}

	private void loadContent(int id, String title) {
		TextView titleView = (TextView) findViewById(R.id.titleView);
		titleView.setText(title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Act_AnnouncementItem.this.finish();
			}
		});

		webView = (WebView) findViewById(R.id.webview);
		// JavaScript is turned on for the loaded page.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 加上版本号
		String accessVersion = AppUtils.getAppVersionName(MyApplication.getInstance()
				.getApplicationContext());
		// These headers go with this loadUrl request: the app's version name as "access_version"
		// and the literal "android" as User-Agent.
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("access_version", accessVersion);
		// 在头部加上User-Agent
		extraHeaders.put("User-Agent", "android");
		webView.loadUrl(ApiUrls.ANNOUNCEMENT_DETAIL_URL + "?id=" + id, extraHeaders);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		// 友盟统计
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onDestroy() {
		// onRelease runs before the base onDestroy tears the activity down.
		onRelease();
		super.onDestroy();
	}

	@Override
	public void onRelease() {
		super.onRelease();
		if (webView != null) {
			webView = null;
		}
	}
}
