/*
 * Shows a pull-to-refresh list of dynamics for the city saved in AppPrefs, fetched from the
 * dynamic-list endpoint. onCreate loads once with the value 2, and a pull-down loads with 3.
 * loadDynamics stores that value in the shared page field just before the GET, and the response
 * handler reads it back to decide whether to end the refresh animation, both after showing data
 * and after an error. With no network, loading is handed to a DynamicRetryRunnable posted on a
 * Handler. Umeng page tracking runs in onResume and onPause.
 */
package com.pelvano.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.adapter.DynamicAdapter;
import com.pelvano.dto.DynamicResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.ToastHelper;
import com.pelvano.util.Logger;
import com.pelvano.util.NetworkUtil;
import com.pelvano.dto.City;
import com.pelvano.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ActDis_Dynamic extends BaseActivity{
	
	private final String pageName = "Act_Dynamic";
	
	Context context;
	PullToRefreshListView listView;
	/**
	 * Holds the value last passed to loadDynamics when a request went out; 3 marks a pull-down
	 * refresh, so only then must the refresh indicator be stopped.
	 */
	int page;
	List<DynamicResult> dynamics;
	
	private class DynamicResponseHandler extends BaseJsonRequestResponseHandler{

		@Override
		protected Context getContext() {
			return context;
		}

		/*200 显示动态列表，其他提示 codeInfo*/
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			try {
				// A body that fails to parse, or parses to null, throws here and falls into the
				// catch, which still ends a pull-down refresh.
				ResponseResult<List<DynamicResult>> result = new Gson().fromJson(responseString,
						new TypeToken<ResponseResult<List<DynamicResult>>>() {
						}.getType());
				if (result.getCode() == 200) {
					showDynamics(result.getData(), page);
				} else {
					ToastHelper.show(context, result.getCodeInfo());
					// showDynamics is not reached on a non-200 code, so the refresh indicator has
					// to be stopped here or it would keep spinning after a failed pull-down.
					if (page == 3) {
						listView.onRefreshComplete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (page == 3) {
					listView.onRefreshComplete();
				}
			}
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dis_dynamic);
		context = ActDis_Dynamic.this;
		// The first load uses 2, so it never calls onRefreshComplete while no refresh is running.
		page = 2;
		dynamics = new ArrayList<DynamicResult>();
		
		LinearLayout backLayout = (LinearLayout)findViewById(R.id.back_btn);
		listView = (PullToRefreshListView)findViewById(R.id.list);
		
		backLayout.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}});
		
		// Only pull-down is enabled; there is no pull-up paging in this screen.
		listView.setMode(Mode.PULL_DOWN_TO_REFRESH);

		// Set a listener to be invoked when the list should be refreshed.
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDynamics(3);
			}
		});
		loadDynamics(2);
	}
	
	/*从网络获取动态*/
	void loadDynamics(int pageNumber){
		if(NetworkUtil.isNetworkAvailable(context)){
			HttpClient client = new HttpClient();
			RequestParams params = new RequestParams();
			City city = AppPrefs.getCity();
			// With no saved city, cityId is sent as 0.
			params.add("cityId", String.valueOf(city == null ? 0 : city.getId()));
			// page is updated only when a request is actually sent; with no network it keeps its
			// previous value.
			page = pageNumber;
			client.get(ServerConfig.buildUrl(ServerConfig.dynamicListPath), params, new DynamicResponseHandler());
		}else{
			// No request is made here; the posted runnable receives this activity and decides what
			// to do next.
			retryLoad();
		}
	}
	
	/*显示动态列表，下拉刷新（3）时结束刷新状态*/
	void showDynamics(List<DynamicResult> list, int pageNumber){
		// Each load replaces the whole list and builds a new adapter rather than appending rows.
		dynamics = list;
		listView.setAdapter(new DynamicAdapter(this, list));
		if(pageNumber == 3){
			listView.onRefreshComplete();
		}
	}
	
	/*在需要的时候重新加载*/
	void retryLoad(){
		// new Handler() binds to the calling thread's looper, so the runnable runs after the
		// current message on that thread finishes.
		new Handler().post(new DynamicRetryRunnable(this));
	}
	
	/*释放资源*/
	@Override
	public final void onRelease(){
		super.onRelease();
		// An empty list is left assigned; only a non-empty one is cleared and dropped.
		if(dynamics != null && dynamics.size() > 0){
			dynamics.clear();
			dynamics = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(Logger.enabled)
			Log.d("Act_Wallet", "onDestroy");
		// Runs after super.onDestroy, so the list is cleared last.
		onRelease();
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
