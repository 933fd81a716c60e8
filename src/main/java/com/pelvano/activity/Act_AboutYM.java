/*
 * Shows an HTML page bundled in the app's assets inside a WebView with JavaScript enabled, with a
 * back button that finishes the activity and Umeng page tracking in onResume and onPause.
 */
package com.pelvano.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

public class Act_AboutYM extends BaseActivity {

	private Context context;
	private String pageName = "about_ym";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about_ym);
		context = this;
		// 点击返回
		LinearLayout l = (LinearLayout) findViewById(R.id.back_btn);
		l.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		WebView wv = (WebView) findViewById(R.id.about_yimi_web);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl("file:///android_asset/about_yimi.html");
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
