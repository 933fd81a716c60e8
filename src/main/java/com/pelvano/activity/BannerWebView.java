/*
 * Shows a web page whose url and title come from intent extras, with JavaScript and DOM storage
 * enabled. An app-version header and User-Agent are sent on the first load. Page scripts reach
 * native code through the JsBridge object exposed under the name "yimi", which can open the dialer
 * or a job detail screen.
 */
package com.pelvano.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvano.util.AppUtils;

import java.util.HashMap;

public class BannerWebView extends BaseActivity {
	private WebView webView;
	private Context context;
	private final String TAG = "BannerWebView";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bannerwebview);
		this.context = this;
		initWebView();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// 从intent取出url
		String url = this.getIntent().getStringExtra("url");

		String title = this.getIntent().getStringExtra("title");
		TextView titleView = (TextView) findViewById(R.id.titleView);
		titleView.setText(title);

		LinearLayout backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(new BackClickListener(this));

		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		// 启用javascript
		webSettings.setJavaScriptEnabled(true);
		// 绑定JsBridge内部类
		JsBridge js = new JsBridge();
		// Each JsBridge method carrying @JavascriptInterface becomes callable from page scripts as
		// yimi.name(...).
		webView.addJavascriptInterface(js, "yimi");
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");

		// 同步版本号
		String version = AppUtils.getAppVersionName(MyApplication.getInstance()
				.getApplicationContext());
		// These headers go only with this first loadUrl request, not with later navigations inside
		// the page.
		HashMap<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("access_version", version);
		extraHeaders.put("User-Agent", "android");
		// 加载url
		webView.loadUrl(url, extraHeaders);
		// 绑定BannerWebViewClient
		webView.setWebViewClient(new BannerWebViewClient(this));
	}

	/**
	 * JavaScript调用android原生组件的桥接类
	 * 
	 */
	public  class JsBridge {

		/**
		 * 直接调用原生的拨打电话对话框
		 * 
		 * @param phone
		 */
		@JavascriptInterface
		public void telcall(final String phone) {
			dial(phone);
		}

		/**
		 * 跳转到招聘详情
		 * 
		 * @param id
		 */
		@JavascriptInterface
		public void jobdetail(final String id) {
			// id must be a decimal integer string; anything else makes Integer.valueOf throw
			// before the screen opens.
			int jobId = Integer.valueOf(id);
			openJobDetail(jobId);
		}
	}

	private void openJobDetail(int id) {
		Intent intent = new Intent(context, Act_PtJobDetail.class);
		intent.putExtra("jobId", id);
		startActivity(intent);
	}

	/**
	 * 打开拨打电话对话框
	 * 
	 * @param phone
	 */
	protected void dial(String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in, so no call is placed. A
		// null or blank number shows a toast instead.
		if (phone != null && !"".equals(phone.trim())) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + phone));
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), "没有电话号码",
					Toast.LENGTH_SHORT).show();
		}
	}
}
