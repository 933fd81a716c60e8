/*
 * Shows the points rules page. onCreate loads a bundled HTML asset into a JavaScript-enabled
 * WebView and wires the back bar to a BackClickListener. onResume and onPause report the page
 * start and end to the Umeng analytics agent under pageName.
 */
package com.pelvano.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

/**
 * 积分规则
 * 
 * 
 */
public class Act_FractionShow extends BaseActivity {
	private final String pageName = "FractionDirectionsActivity";
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_directions);

		context = this;

		LinearLayout backLayout = (LinearLayout) findViewById(R.id.layoutComment);
		backLayout.setOnClickListener(new BackClickListener(this));

		WebView webViewShow = (WebView) findViewById(R.id.webViewShow);
		webViewShow.getSettings().setJavaScriptEnabled(true);
		// The page is read from the app's assets folder, so no network request is made here.
		webViewShow.loadUrl("file:///android_asset/frac_rule.html");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
	}
}
