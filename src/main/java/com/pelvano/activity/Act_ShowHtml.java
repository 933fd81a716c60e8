/*
 * Displays a page described by intent extras: a URL loaded into a web view, an optional title, and
 * optional plain text in a scrolling TextView. onCreate runs readIntent, findViews and setupViews
 * in that order, because setupViews reads the fields that readIntent fills. When a URL is present,
 * the web view exposes a JsBridge named "yimi" that lets page scripts open links or numbered app
 * pages through ActionUtils. Analytics page tracking runs in onResume and onPause.
 */
package com.pelvano.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelvano.util.ActionUtils;
import com.pelvano.util.AppUtils;
import com.pelvano.view.YimiWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载网页的界面
 */

public class Act_ShowHtml extends BaseActivity {
	// --------------常量---------------------

	public static final String EXTRA_URL = "url";
	public static final String EXTRA_TITLE = "title";
	/**
	 * Optional text shown below the web view; the URL, title and text extras are read
	 * independently, so callers may send any mix of them.
	 */
	public static final String EXTRA_SHOW_TEXT = "showText";
	private static final String PAGE_NAME = "Act_ShowHtml";

	// --------------变量---------------------

	String url;
	private String title;
	private String showTextContent;
	// --------------控件------------------
	YimiWebView webView;
	private TextView titleView;
	private TextView showTextView;

	// --------------初始化方法------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_show_html);
		// If there is no intent, readIntent calls finish() but onCreate still continues; with null
		// fields, setupViews uses the default title and hides both views.
		readIntent();
		findViews();
		setupViews();
	}

	private void findViews() {
		webView = (YimiWebView) findViewById(R.id.webview);
		titleView = (TextView) findViewById(R.id.tv_title);
		showTextView = (TextView) findViewById(R.id.tv_show_text);
		// Lets long text scroll inside the TextView itself instead of needing an outer ScrollView.
		showTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupViews() {
		findViewById(R.id.backLayout).setOnClickListener(new ShowHtmlCloseListener(this));
		// A missing or empty title extra falls back to a fixed default title.
		if (TextUtils.isEmpty(title)) {
			titleView.setText("示例应用");
		} else {
			titleView.setText(title);
		}

		// The web view is configured and shown only for a non-empty URL, so the screen may show
		// the page, the text, both, or neither.
		if (!TextUtils.isEmpty(url)) {
			webView.setVisibility(View.VISIBLE);
			webView.getSettings().setJavaScriptEnabled(true);
			JsBridge jsBridge = new JsBridge();
			// Page scripts reach the bridge through the global JavaScript object named by this
			// string.
			webView.addJavascriptInterface(jsBridge, "yimi");
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			// The app version goes out as an access_version header, together with a User-Agent
			// header of "android", on the initial load.
			String versionName = AppUtils.getAppVersionName(MyApplication.getInstance().getApplicationContext());
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("access_version", versionName);
			extraHeaders.put("User-Agent", "android");
			webView.loadUrl(url, extraHeaders);
			webView.setWebViewClient(new ShowHtmlWebViewClient(this));
		} else {
			webView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(showTextContent)) {
			showTextView.setVisibility(View.VISIBLE);
			showTextView.setText(showTextContent);
		} else {
			showTextView.setVisibility(View.GONE);
		}

	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			url = intent.getStringExtra(EXTRA_URL);
			title = intent.getStringExtra(EXTRA_TITLE);
			showTextContent = intent.getStringExtra(EXTRA_SHOW_TEXT);

		}
	}

	// 网页脚本通过方法名 a、b 调用，不能改名
	public class JsBridge {
		// 打开url页面
		@JavascriptInterface
		public void a(String url) {
			// Methods marked @JavascriptInterface are called on the WebView's own thread, not the
			// main thread.
			ActionUtils.openUrl(Act_ShowHtml.this, url);
		}

		@JavascriptInterface
		public void b(String pageNumbers) {
			try {
				// Only a plain decimal string works: "3" opens page 3, while "", "3.0", " 3" or
				// null throw NumberFormatException and are ignored.
				int pageNO = Integer.valueOf(pageNumbers);
				ActionUtils.openPage(Act_ShowHtml.this, pageNO);
			} catch (NumberFormatException nfe) {
				return;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same constant key.
		MobclickAgent.onPageStart(PAGE_NAME);
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
		MobclickAgent.onPause(this);
	}

}
