/*
 * Shows a list of articles fetched from the server, plus two rows that open bundled HTML pages.
 * onCreate wires the views and then, only when the network is up, loadArticles issues a GET. Its
 * ArticleListHandler parses the reply and hands the list to showArticles, which installs the
 * adapter and the item click listener. openArticleBody starts the body screen for a chosen
 * article. The lifecycle methods pair analytics page tracking and release the list view on
 * destroy.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pelvano.adapter.ArticleAdapter;
import com.pelvano.dto.ArticleResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.NetworkUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

public class Act_Article extends BaseActivity implements View.OnClickListener{

	/**
	 * Filled only once the server reply arrives; until then it has no adapter.
	 */
	private ListView listView;
	private Context context;
    /**
     * Name reported to the analytics page start and end calls, so onResume and onPause must use
     * the same value.
     */
    private final String pageName = "AnnouncementListActivity";	
	private RelativeLayout guaranteeLayout, instructionsLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_article);
		context = this;
		initViews();
		// With no network nothing is requested and no message appears, so the list stays empty.
		if(NetworkUtil.isNetworkAvailable(context)){
			loadArticles();
		}
	}
	
	private void initViews(){
		LinearLayout backLayout = (LinearLayout)findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		guaranteeLayout = (RelativeLayout)findViewById(R.id.rL1);
		instructionsLayout = (RelativeLayout)findViewById(R.id.rL2);
		guaranteeLayout.setOnClickListener(this);
		instructionsLayout.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.list);		
	}

	/**
	 * The same list backs both the adapter and the click listener, so a position in one matches
	 * the same position in the other.
	 */
	private void showArticles(List<ArticleResult> result){
		ArticleAdapter adapter = new ArticleAdapter(context, result);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ArticleItemClickListener(this, result));
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.backLayout:
			finish();
			break;
		case R.id.rL1:
			// Both rows open Act_ShowHtml and differ only in the asset URL and the title string
			// passed as extras.
			intent = new Intent(context, Act_ShowHtml.class);
			intent.putExtra("url", "file:///android_asset/ym_guarantee.html");
			intent.putExtra("title", getString(R.string.ym_guarantee));
			startActivity(intent);
			break;
		case R.id.rL2:
			intent = new Intent(context, Act_ShowHtml.class);
			intent.putExtra("url", "file:///android_asset/ym_play.html");
			intent.putExtra("title", getString(R.string.ym_instructions_for_use));
			startActivity(intent);			
			break;
		default:
			break;
		}
	}

	private void loadArticles() {
		HttpClient api = new HttpClient();
		
		String url = ServerConfig.buildUrl(ServerConfig.articleListPath);
		api.get(url, null, new ArticleListHandler());
	}
	
	class ArticleListHandler extends HttpClient.JsonResponseHandler{

		private ArticleListHandler() {}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			try{
				com.google.gson.Gson gson = new com.google.gson.Gson();
				// The type token carries the generic ResponseResult of a list of ArticleResult, so
				// Gson can build the nested list instead of raw maps.
				Type returnType = new ArticleListTypeToken(this).getType();
				ResponseResult<List<ArticleResult>> result = gson.fromJson(content, returnType);
				// Code 200 shows the list; every other code, 305 included, only shows the server's
				// codeInfo text in a toast.
				if(result.getCode() == 200){
					List<ArticleResult> data = result.getData();
					showArticles(data);
				}else if(result.getCode() == 305){
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		/**
		 * Force-update and failure replies are ignored here, so the screen shows nothing for them.
		 */
		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String content) {}

		@Override
		public void onFailure(int statusCode, Header[] headers, String content, Throwable t) {}

	}
	
	void openArticleBody(int articleId, String articleName){
		// Titles longer than eight characters are cut to their first eight; a twelve-character
		// name keeps characters 0 to 7, and shorter names pass unchanged.
		String title = articleName.length()>8 ? articleName.substring(0, 8):articleName;
		Intent intent = new Intent(context, Act_Article_Body.class);
		intent.putExtra("id", articleId);
		intent.putExtra("title", title);
		startActivity(intent);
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
		// Releases the list reference before the base class tears down.
		onRelease();
		super.onDestroy();
	}
	
	@Override
	public  void onRelease(){
		super.onRelease();
		// The reference is cleared only when the list has child views; an empty list keeps it.
		if(listView!=null  && listView.getChildCount()>0){
			for(int i=0;i<listView.getChildCount();i++)
				if(listView.getChildAt(i)!=null){
				}
			listView=null;
		}
	} 
}
