/*
 * Displays one article's body in a WebView loaded from the server. onCreate reads the article id
 * and title from the intent, and loadArticle sets the title, wires the back button, configures the
 * WebView and requests the body URL with extra headers.
 */
package com.pelvano.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class Act_Article_Body extends BaseActivity{

	private WebView webView;
	private Context context;
    private final String pageName = "AnnouncementItemActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_article_body);		
		// A missing id extra falls back to 0, which is still sent in the query string.
		int articleId = getIntent().getIntExtra("id", 0);
		String title = getIntent().getStringExtra("title");
		loadArticle(articleId, title);
		context = this;
	}
	
	private void loadArticle(int articleId, String title) {
		TextView titleView = (TextView)findViewById(R.id.titleView);
		titleView.setText(title);
		ImageView backView = (ImageView)findViewById(R.id.iv_back);
		backView.setOnClickListener(new BackClickListener(this));
		webView = (WebView)findViewById(R.id.webview);
		// JavaScript is turned on for the loaded page, and text falls back to UTF-8 when the page
		// declares no encoding.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		String version = AppUtils.getAppVersionName(MyApplication.getInstance().getApplicationContext());
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_version", version);//将access_version包装成一个map对象
		// Passed as an extra request header with this load, alongside the app version.
		map.put("User-Agent", "android");
		// The id is appended as the only query parameter, so id 42 gives the article body path
		// followed by ?id=42.
		webView.loadUrl(ServerConfig.buildUrl(ServerConfig.articleBodyPath)+"?id="+articleId, map);
	}

	
    @Override
    public void onResume() {
      super.onResume();
      MobclickAgent.onPageStart(pageName);
      MobclickAgent.onResume(context);
    }
    
    @Override
    public void onPause() {
      super.onPause();
      MobclickAgent.onPageEnd(pageName);
      MobclickAgent.onPause(context);
    }	
    
	@Override
	protected void onDestroy() {
		onRelease();
		super.onDestroy();
	}
	
	@Override
	public  void onRelease(){
		super.onRelease();
		if(webView!=null){
			webView=null;
		}
	}
	
}
