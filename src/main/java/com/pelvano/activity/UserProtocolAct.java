/*
 * Displays the bundled page user_protocal.html in a WebView, with a back button and analytics page
 * tracking under a fixed page name.
 */
package com.pelvano.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

/**
 * 用户协议
 * 
 *
 */
public class UserProtocolAct extends BaseActivity {
	private Context context;
	private final String pageName = "UserProtocolAct";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_protocol);

		context = this;
		
		((LinearLayout)findViewById(R.id.layout_back)).setOnClickListener(new BackClickListener(this));

		WebView wv = (WebView) findViewById(R.id.guarantee_guarantee);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl("file:///android_asset/user_protocal.html");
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
