package com.pelvano.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.b.a.a.p;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.adapter.DynamicAdapter;
import com.pelvano.dto.DynamicResult;
import com.pelvano.util.ApiClient;
import com.pelvano.util.ApiConstants;
import com.pelvano.util.AppConfig;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ActDis_Dynamic extends BaseActivity{
	
	private final String pageName = "Act_Dynamic";
	
	Context context;
	PullToRefreshListView listView;
	int page;
	List<DynamicResult> dynamics;
	
	private class DynamicResponseHandler extends BaseJsonRequestResponseHandler{

		@Override
		protected Context getContext() {
			return context;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dis_dynamic);
		context = ActDis_Dynamic.this;
		// page records the last requested mode: 2 for the first load and 3 for a pull-down
		// refresh.
		page = 2;
		dynamics = new ArrayList<DynamicResult>();
		
		LinearLayout backLayout = (LinearLayout)findViewById(R.id.back_btn);
		listView = (PullToRefreshListView)findViewById(R.id.list);
		
		backLayout.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}});
		
		listView.setMode(Mode.PULL_DOWN_TO_REFRESH);

		// Set a listener to be invoked when the list should be refreshed.
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 3 marks a pull-down refresh, so showDynamics later closes the refresh indicator.
				loadDynamics(3);
			}
		});
		loadDynamics(2);
	}
	
	/*从网络获取动态*/
	private void loadDynamics(int pageNumber){
		if(NetworkUtil.isNetworkAvailable(context)){
			ApiClient client = new ApiClient();
			p params = new p();
			params.b("cityId", String.valueOf(UserInfo.getCityId()));
			// page changes only when a request is sent; with no network it keeps its previous
			// value.
			page = pageNumber;
			client.get(ApiConstants.DYNAMIC_LIST_URL, params, new DynamicResponseHandler());
		}else{
			// With no network no request is made; a retry is posted to the current thread's
			// message queue instead.
			retryLoad();
		}
	}
	
	/*显示动态列表，下拉刷新（3）时结束刷新状态*/
	void showDynamics(List<DynamicResult> list, int pageNumber){
		// Each result replaces the previous list with a new adapter instead of appending to it.
		dynamics = list;
		listView.setAdapter(new DynamicAdapter(this, list));
		if(pageNumber == 3){
			listView.onRefreshComplete();
		}
	}
	
	/*在需要的时候重新加载*/
	void retryLoad(){
		new Handler().post(new DynamicRetryRunnable(this));
	}
	
	/*释放资源*/
	@Override
	public final void releaseResource(){
		super.releaseResource();
		// Only a non-empty list is cleared and set to null; an empty list stays assigned.
		if(dynamics != null && dynamics.size() > 0){
			dynamics.clear();
			dynamics = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(AppConfig.debug)
			Log.d("Act_Wallet", "onDestroy");
		// Here resources are released after super.onDestroy has run.
		releaseResource();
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
