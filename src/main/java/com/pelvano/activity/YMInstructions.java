/*
 * Displays the bundled page ym_play.html in a WebView, with a back button and analytics page
 * tracking.
 */
package com.pelvano.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

/**
 * 使用指南
 * 
 *
 */
public class YMInstructions extends BaseActivity {
	private Context context;
	/**
	 * The analytics name differs from the class name, so this screen is reported as
	 * "PlayYMWebview".
	 */
	private final String pageName = "PlayYMWebview";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructions);

		context = this;
		
		((LinearLayout)findViewById(R.id.layout_back)).setOnClickListener(new BackClickListener(this));

		WebView wv = (WebView) findViewById(R.id.guarantee_guarantee);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl("file:///android_asset/ym_play.html");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
	}

}
