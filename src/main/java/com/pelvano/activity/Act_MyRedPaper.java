/*
 * Shows the user's red-paper list from the coupon list endpoint in a pull-to-refresh list, ten
 * items per page. Every load goes through loadData with a mode: 0 for the first load or a retry,
 * which shows the full-screen loading view; 1 for pull-down refresh; 2 for pull-up paging. The
 * mode is kept in currentMode so that, when the reply arrives, ListCallback can decide whether to
 * replace or append rows and which error screen to show. pageNum and noMoreData are the paging
 * state shared by loadData, onDataLoaded and the pull-up listener.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.adapter.RedPaperListAdapter;
import com.pelvano.dto.City;
import com.pelvano.dto.ResponseResult;
import com.pelvano.dto.StuRedPaper;
import com.pelvano.activity.location.LocationHolder;
import com.pelvano.reg.LoginActivity;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.HttpClient.JsonResponseHandler;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.Logger;
import com.pelvano.util.NetworkUtil;
import com.pelvano.session.UpgradeDialog;

import java.util.List;

import org.apache.http.Header;

public class Act_MyRedPaper extends BaseActivity implements View.OnClickListener {
	/**
	 * Page name reported to the analytics agent in onResume and onPause.
	 */
	private static final String pageName = "Act_MyRedEnvelopes";
	
	private RelativeLayout loadingLayout;
	private RelativeLayout loadingNullLayout;
	private RelativeLayout loadingServiceLayout;
	private RelativeLayout loadingNetworkLayout;
	private Button loadServiceButton;
	private Button loadButton;
	private LinearLayout layoutBack;
	private LinearLayout layoutUsageRule;
	
	private Context context;
	/**
	 * Next page to request. Modes 0 and 1 reset it to 1, and onDataLoaded advances it after each
	 * non-empty page.
	 */
	private int pageNum = 0;
	private RedPaperListAdapter adapter;
	private HttpClient httpClient;
	/**
	 * Mode of the most recent request that was sent. ListCallback reads it when a reply arrives.
	 */
	private int currentMode = 0;
	/**
	 * Set once a page returns fewer than ten items. While it is set, pull-up only ends the refresh
	 * animation and sends no request. Every mode 0 or 1 load clears it.
	 */
	private boolean noMoreData = false;
	
	PullToRefreshListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_red_paper);
		context = this;
		initViews();
		setupList();
		
		loadData(0);
	}
	
	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_red_packet);
		layoutBack = (LinearLayout) findViewById(R.id.ll_back);
		layoutUsageRule = (LinearLayout) findViewById(R.id.ll_red_packet_usage_rule);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		loadingNullLayout = (RelativeLayout) findViewById(R.id.loading_null);
		loadingServiceLayout = (RelativeLayout) findViewById(R.id.loading_service_terminal);
		loadingNetworkLayout = (RelativeLayout) findViewById(R.id.loading_network_failture);
		loadServiceButton = (Button) findViewById(R.id.loadServiceBtn);
		loadButton = (Button) findViewById(R.id.loadBtn);
	}
	
	private void setupList() {
		httpClient = new HttpClient();
		// BOTH enables pull-down and pull-up, which RefreshListener maps to modes 1 and 2.
		listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		
		layoutBack.setOnClickListener(this);
		layoutUsageRule.setOnClickListener(this);
		loadServiceButton.setOnClickListener(this);
		loadButton.setOnClickListener(this);
		
		listView.setOnRefreshListener(new RefreshListener());
		
		adapter = new RedPaperListAdapter(getApplicationContext());
		listView.setAdapter(adapter);
	}
	
	/**
	 * The request code comes back in onActivityResult. ListCallback passes 1 when the server
	 * reports an expired login.
	 */
	private void startLoginActivity(int requestCode) {
		final Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("returnActivity", "Act_MyRedPaper.class");
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Without a network, it ends the pull animation and shows the network error screen, except in
	 * mode 2, where the current list stays on screen.
	 */
	private void loadData(int mode) {
		boolean isNetworkEnabled = NetworkUtil.isNetworkAvailable(getApplicationContext());
		if(isNetworkEnabled) {
			if(mode == 0) {
				showLoadingView();
			}
			currentMode = mode;
			
			final RequestParams params = new RequestParams();
			City city = AppPrefs.getCity();//get city object
			// A missing city is sent as cityId 0.
			params.add("cityId", String.valueOf(city == null ? 0 : city.getId()));
			params.add("lon", LocationHolder.longitude+"");
			params.add("lat", LocationHolder.latitude+"");
			
			params.add("jobTypeId", "0");
			params.add("km", "0");
			params.add("sort", "0");
			// Modes 0 and 1 always ask for page 1, while mode 2 asks for the pageNum that
			// onDataLoaded has already advanced. Example: the first load returns 10 items, so
			// pageNum becomes 2, and the next pull-up requests page 2.
			if(mode == 1 || mode == 0) {
				noMoreData = false;
				pageNum = 1;
				params.add("pageNum", pageNum+"");
			} else {
				params.add("pageNum", pageNum+"");
			}
			params.add("pageSize", "10");
			Logger.log("yimi", params.toString());
			httpClient.get(ServerConfig.buildUrl(ServerConfig.couponListPath), params, new ListCallback());
		} else {
			finishLoading();
			if(mode != 2) {
				showNetworkError();
			}
		}
	}
	/**
	 * Each show method hides the other four views and shows one, so only one of the list, loading,
	 * empty, service-error and network-error views is visible at a time.
	 */
	private void showLoadingView() {
		listView.setVisibility(View.GONE);
		
		loadingNullLayout.setVisibility(View.GONE);
		loadingServiceLayout.setVisibility(View.GONE);
		loadingNetworkLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}
	
	private void showEmptyView() {
		listView.setVisibility(View.GONE);
		
		loadingLayout.setVisibility(View.GONE);
		loadingServiceLayout.setVisibility(View.GONE);
		loadingNetworkLayout.setVisibility(View.GONE);
		loadingNullLayout.setVisibility(View.VISIBLE);
	}
	private void showNetworkError() {
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		loadingServiceLayout.setVisibility(View.GONE);
		loadingNullLayout.setVisibility(View.GONE);
		loadingNetworkLayout.setVisibility(View.VISIBLE);
	}
	
	private void showListView() {
		loadingLayout.setVisibility(View.GONE);
		loadingNullLayout.setVisibility(View.GONE);
		loadingServiceLayout.setVisibility(View.GONE);
		loadingNetworkLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}
	
	private void showServiceError() {
		loadingLayout.setVisibility(View.GONE);
		loadingNullLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		loadingNetworkLayout.setVisibility(View.GONE);
		loadingServiceLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The Handler is bound to the calling thread's looper, so FinishLoadTask runs on a later turn
	 * of the message loop rather than inside this call.
	 */
	private void finishLoading() {
		new Handler().post(new FinishLoadTask(this));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		// The retry buttons on both error screens reload as mode 0.
		case R.id.loadServiceBtn:
		case R.id.loadBtn:
			loadData(0);
			break;
		case R.id.ll_red_packet_usage_rule:
			Intent ruleIntent = new Intent(this, Act_ShowHtml.class);
			ruleIntent.putExtra("url", "http://www.baidu.com");
			ruleIntent.putExtra("title", getString(R.string.str_red_paper_usage_rule_title));
			startActivity(ruleIntent);
			break;
		}
	}
	
	
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Starts as an empty string, so a null Intent never matches "success".
		String result = "";
		if(data != null) {
			result = data.getStringExtra("login");
		}
		Logger.log("yimi", "result" + result);
		switch(requestCode) {
		case 1:
			// Any login outcome other than "success" closes this screen.
			if("success".equals(result)) {
				loadData(0);
			} else {
				finish();
			}
			break;
		}
	}
    
    /**
     * The paging state is updated before the mode switch. Any non-empty page advances pageNum, and
     * a page shorter than ten, including an empty one, marks the end. Example: 7 items set pageNum
     * to 2 and noMoreData to true. A null list changes neither value. Modes 0 and 1 replace the
     * rows, while mode 2 only appends and never changes which view is shown.
     */
    private void onDataLoaded(int mode, List<StuRedPaper> datas) {
    	
    	if(datas != null && datas.size() > 0) {
    		pageNum ++;
    	}
    	if(datas != null && datas.size() < 10) {
    		noMoreData = true;
    	}
    	
    	switch(mode) {
    	case 0:
    	case 1:
    		if(datas != null && datas.size() > 0) {
    			adapter.setData(datas);
    			showListView();
    		} else {
    			showEmptyView();
    		}
    		break;
    	case 2:
    		if(datas != null && datas.size() > 0) {
    			adapter.addData(datas);
    		}
    		break;
    	}
    }

    private class RefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
			loadData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
			if(noMoreData) {
				finishLoading();
			} else {
				loadData(2);
			}
		}
	}
    
	/**
	 * Handles replies for every request made by loadData and interprets each one through
	 * currentMode.
	 */
	class ListCallback extends JsonResponseHandler {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			// A failure while paging keeps the list and only stops the animation.
			if(currentMode == 0 || currentMode == 1) {
				showServiceError();
			}
			finishLoading();
		}
		
		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String responseBody) {
			UpgradeDialog checker = new UpgradeDialog(Act_MyRedPaper.this);
			checker.showDialog();
			showEmptyView();
			finishLoading();
		}
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, String resp) {
			Logger.log("yimi", resp);
			int code = 0;
			try {
		    	com.google.gson.Gson gson = new com.google.gson.Gson();
		    	ResponseResult result = gson.fromJson(resp, new RedPaperListResultType(this).getType());
		    	code = result.getCode();
		    	// Code 200 carries the page list, and codes 302 to 304 redirect to login with
		    	// request code 1. Any other code shows the server message, and the service error
		    	// screen appears only in mode 0.
		    	if(code == 200) {
		    		List<StuRedPaper> datas = (List<StuRedPaper>)result.getData();
		    		onDataLoaded(currentMode, datas);
		    	} else if(code == 302 || code == 303 || code == 304) {
					startLoginActivity(1);
		    	} else {
		    		Toast.makeText(Act_MyRedPaper.this, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
		    		if(currentMode == 0) {
		    			showServiceError();
		    		}
		    	}
			} catch(Exception e) {
				// A parse or cast failure shows the empty view whatever the mode.
				Logger.log("Exception", "" + e.getMessage());
				showEmptyView();
			} finally {
				// Runs on every outcome, including the login redirect, so the refresh animation
				// always stops.
				finishLoading();
			}
			
		}
	}
}
