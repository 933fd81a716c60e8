/*
 * Shows a paged list of tasks with pull-down refresh and pull-up load more. loadPage asks the
 * server for a page of 10, and JobListHandler remembers the page it asked for. showJobs either
 * replaces (page 1) or appends to the shared jobs list, and moves pageNum on only when a page
 * brings items. With no network, a failed request, a forced update or a parse error, the list
 * switches to offlineAdapter and scheduleRetry posts a RefreshCompleteTask. loadData must run
 * before loadPage, since it creates the client and adapter.
 */
package com.pelvano.activity.lazyhome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.adapter.ExpressListAdapter;
import com.pelvano.adapter.LazyHomeAdapter;
import com.pelvano.dto.LazyHome;
import com.pelvano.dto.LazyHomeResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppState;
import com.pelvano.util.ScreenUtil;
import com.pelvano.util.HttpClient;
import com.pelvano.util.Logger;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class LazyHomeActivity extends BaseActivity {
	PullToRefreshListView listView;
	LazyHomeAdapter adapter;
	ExpressListAdapter offlineAdapter;
	/**
	 * Backing list of the online adapter; changed only in showJobs, followed by
	 * notifyDataSetChanged.
	 */
	List<LazyHome> jobs = new ArrayList<LazyHome>();
	/**
	 * Next page to request, starting at 1; pull-down resets it and showJobs advances it.
	 */
	int pageNum = 1;
	private HttpClient client;
	private RelativeLayout networkErrorView;
	private RelativeLayout serviceErrorView;
	ImageView returnTopView;
	ImageView bannerView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lazyhome);
		initViews();
		loadData();
	}

	private void initViews() {
		titleBar = new TitleBar(activity);
		titleBar.showTitle()
				.setLeftVisible(true)
				.setTitle("宅赚任务")
				.setRightText("我的任务")
				.setRightClickListener(new LazyHomeMeClickListener(this));
		
		networkErrorView = (RelativeLayout) findViewById(R.id.loading_network_failture);
		serviceErrorView = (RelativeLayout) findViewById(R.id.loading_service_terminal);

		listView = (PullToRefreshListView) findViewById(R.id.lv_express_job);
		// BOTH enables pull-down and pull-up, which RefreshListener maps to reload and load more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		bindScrollListener(listView.getRefreshableView());
		listView.setOnRefreshListener(new RefreshListener());
		returnTopView = (ImageView) findViewById(R.id.iv_returnTop);
		returnTopView.setOnClickListener(new ScrollTopClickListener(this));
		
		offlineAdapter = new ExpressListAdapter(this, listView, null);
		bannerView = (ImageView)findViewById(R.id.lazy_banner);
	
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		//设置lazy图片比例
        params.height = ScreenUtil.getScreenWidth()*260/720;
        // Banner height keeps a 720:260 ratio to screen width, e.g. a 1080px wide screen gives
        // 1080*260/720 = 390px.
        bannerView.setLayoutParams(params);
		
	}

	private void loadData() {
		// The client is created here, so loadPage must not run before loadData.
		client = new HttpClient();
		
		adapter = new LazyHomeAdapter(this, jobs);
		listView.getRefreshableView().setAdapter(adapter);
		listView.setOnItemClickListener(new LazyHomeItemClickListener(this));
		loadPage(pageNum);
	}

	protected void loadPage(int page) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			params.add("pageNum", "" + page);
			params.add("pageSize", "10");

			// The handler keeps the requested page so showJobs knows whether to replace or append,
			// even if pageNum changes meanwhile.
			client.get(ServerConfig.buildUrl(ServerConfig.microjobListPath), params, new JobListHandler(page));
			
			Logger.e("发送的数据：", " url："+ServerConfig.buildUrl(ServerConfig.microjobListPath)+" params："+params);
		} else {
			// Posts a RefreshCompleteTask to run later on the calling thread's looper.
			scheduleRetry();
			showOfflineList();
		}
	}

	class JobListHandler extends HttpClient.JsonResponseHandler {
		private int page;

		public JobListHandler(int page) {
			this.page = page;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable e) {
			scheduleRetry();
			showOfflineList();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String responseString) {
			// 弹出升级提示
			UpgradeDialog dialog = new UpgradeDialog(LazyHomeActivity.this);
			dialog.showDialog();
			
			scheduleRetry();
			showOfflineList();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {

			Logger.e("成功", responseString);
			ResponseResult result;
			LazyHomeResultType resultType = null;

			try {
				resultType = new LazyHomeResultType(this);
				result = new Gson().fromJson(responseString,
						resultType.getType());

				Logger.log("兼职列表", responseString);
				if (result.getCode() == 200) {
					LazyHomeResult lazyResult = (LazyHomeResult) result.getData();
					List<LazyHome> lazyHomeList = lazyResult.list;

					LazyHomeActivity.this.showJobs(lazyHomeList, page);
				} else {
					// A non-200 code keeps the current adapter and shows the server's message.
					scheduleRetry();
					Toast.makeText(LazyHomeActivity.this,
							result.getCodeInfo(), Toast.LENGTH_SHORT)
							.show();
				}
				
			} catch (Exception e) {
				scheduleRetry();
				showOfflineList();
				// After a parse error the list moves its selection to the current count of the
				// online adapter.
				listView.getRefreshableView().setSelection(
						adapter.getCount());
			}
		}

	}

	private void showJobs(List<LazyHome> jobList, int page) {
		showListView();
		// A null list counts as empty, so the page is treated as having no new items.
		if (jobList == null) {
			jobList = new ArrayList<LazyHome>();
		}
		if (jobList != null && jobList.size() > 0) {
			Logger.e("数据", jobList.get(0).name);
		}
		if (page == 1) {
			jobs.clear();
		}

		if (jobList != null && jobList.size() > 0) {
			// pageNum advances only on a non-empty page, e.g. page 3 with 10 items sets it to 4;
			// an empty page 3 leaves it at 3 for the next pull-up.
			pageNum = page + 1;
		}
		for (LazyHome job : jobList) {
			jobs.add(job);
		}

		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();

		if (page == 1) {
			listView.getRefreshableView().setSelection(0);
		} else {
			// Jumps to the first new item, e.g. 20 jobs after appending 10 selects position 10.
			listView.getRefreshableView().setSelection(jobs.size() - jobList.size());
		}
	}

	/**
	 * 下拉刷新，上拉加载更多
	 * 
	 */
	private class RefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			pageNum = 1;
			loadPage(pageNum);
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			loadPage(pageNum);
		}
	}
	
	private void bindScrollListener(ListView view) {
		AbsListView.OnScrollListener onScrollListener = new ScrollStateListener(this, view);
		view.setOnScrollListener(onScrollListener);
	}

	protected void scheduleRetry() {
		new Handler().post(new RefreshCompleteTask(this));
	}

	private void showListView() {
		listView.setVisibility(View.VISIBLE);
		// Resets the online adapter, since showOfflineList may have replaced it.
		listView.setAdapter(adapter);
		Logger.e("showListView","添加数据");
		serviceErrorView.setVisibility(View.GONE);
		networkErrorView.setVisibility(View.GONE);
		// AppState.listShown is true while the online adapter is shown and false while the offline
		// adapter is.
		AppState.listShown = true;
	}

	private void showOfflineList() {
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(offlineAdapter);
		serviceErrorView.setVisibility(View.GONE);
		networkErrorView.setVisibility(View.GONE);
		AppState.listShown = false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登录成功 (RESULT_OK) 后打开"我的任务"
		switch (resultCode) {
		case RESULT_OK:
			// Any RESULT_OK, whatever the request code, opens "my tasks".
			startActivity(new Intent(this, LazyMeActivity.class));
			break;
		}
	}
}
