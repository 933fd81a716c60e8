/*
 * Paged job list filtered by the job type from the intent, an optional searchWords extra and the
 * stored city. loadJobs has three modes: 0 is a full load behind a loading screen, 1 a pull-down
 * reload of page 1, and 2 appends the next page on pull-up. loadMode remembers the mode so
 * onJobsLoaded and JobsResponseHandler know whether to replace or append. jobItems is the list the
 * adapter shows, changed in place and followed by notifyDataSetChanged. Each show method makes one
 * of the list, loading, empty, network-error and service-error views visible and hides the other
 * four.
 */
package com.pelvano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.pelvano.adapter.HomeJobAdapter;
import com.pelvano.dto.HomeJobResult;
import com.pelvano.dto.JobItem;
import com.pelvano.dto.ResponseResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.AppState;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;
import com.pelvano.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import com.pelvano.util.ToastHelper;
import com.pelvano.util.Logger;

/**
 * 功能：职位列表展示
 */
public class WorkListsActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText searchInput;
	private TextView searchButton;
	private ImageView backButton;
	protected PullToRefreshListView listView;
	private RelativeLayout loadingLayout;
	private RelativeLayout emptyLayout;
	private RelativeLayout serviceErrorLayout;
	private RelativeLayout networkErrorLayout;
	private Button loadServiceButton;
	private Button loadButton;
	private TextView emptyTextView;

	HomeJobAdapter adapter;
	/**
	 * Next page to request: reset to 1 by modes 0 and 1, then set to 2 or incremented after a
	 * non-empty reply.
	 */
	protected int currentPage = 1;
	protected int loadMode = 0;
	/**
	 * Set once the loaded item count equals the server's total; pull-up then only stops the
	 * spinner.
	 */
	protected boolean noMoreData = false;
	protected boolean canRefresh = true;

	protected HttpClient httpClient6;

	/**
	 * The same list object is handed to the adapter, so it must be changed in place, never
	 * replaced.
	 */
	private List<JobItem> jobItems = new ArrayList<JobItem>();
	private int jobTypeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_works);
		initViews();
		setupList();
		// onResume runs next and calls loadJobs(1), so the first display sends two requests for
		// page 1.
		loadJobs(0);
	}

	public static void start(BaseActivity activity, int jobTypeId) {
		Intent intent = new Intent(activity, WorkListsActivity.class);
		intent.putExtra("jobTypeId", jobTypeId);
		activity.startActivity(intent);
	}

	private void initViews() {
		searchInput = (ClearEditText) findViewById(R.id.et_searchWorks);
		backButton = (ImageView) findViewById(R.id.iv_arrowLeft);
		backButton.setOnClickListener(this);
		searchButton = (TextView) findViewById(R.id.tv_search);
		listView = (PullToRefreshListView) findViewById(R.id.lw_nearbyWorks);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		emptyLayout = (RelativeLayout) findViewById(R.id.loading_null);
		serviceErrorLayout = (RelativeLayout) findViewById(R.id.loading_service_terminal);
		networkErrorLayout = (RelativeLayout) findViewById(R.id.loading_network_failture);
		loadServiceButton = (Button) findViewById(R.id.loadServiceBtn);
		loadButton = (Button) findViewById(R.id.loadBtn);
		emptyTextView = (TextView) emptyLayout.findViewById(R.id.loadTextView);
		setupSearch();
	}

	/**
	 * 初始化列表
	 */
	public void setupList() {
		if (getIntent() != null) {
			// Defaults to 0 when the extra is missing and is sent as the jobTypes parameter.
			jobTypeId = getIntent().getIntExtra("jobTypeId", 0);
		}
		httpClient6 = new HttpClient();
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnItemClickListener(new WorkListsItemClickListener(this));
		loadServiceButton.setOnClickListener(this);
		loadButton.setOnClickListener(this);
		listView.setOnRefreshListener(new RefreshListener());
		adapter = new HomeJobAdapter(activity, jobItems);
		listView.setAdapter(adapter);
	}
	
	private void setupSearch() {
		searchButton.setOnClickListener(this);
	}

	/**
	 * 从服务端获取数据
	 */
	protected void loadJobs(int mode) {
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			stopRefreshing();
			// Offline during a pull-up (mode 2) the current list stays; other modes switch to the
			// network-error view.
			if (mode != 2) {
				showNetworkError();
			}
			return;
		}
		if (mode == 0) {
			showLoading();
		}
		// Stored for the response handler, which runs later and reads it instead of a parameter; a
		// newer call before the reply overwrites it.
		loadMode = mode;
		RequestParams params = new RequestParams();
		if (mode == 1 || mode == 0) {
			noMoreData = false;
			currentPage = 1;
			params.add("pageNum", currentPage + "");
		} else {
			params.add("pageNum", currentPage + "");
		}
		params.add("pageSize", "10");
		String searchWorks = getIntent().getStringExtra("searchWords");
		if (!StringUtils.isEmpty(searchWorks)) {
			params.add("query", searchWorks);// 关键字
		}
		params.add("jobTypes", String.valueOf(jobTypeId));
		params.add("cityId", AppPrefs.getCity().getId() + "");
		httpClient6.get(
				ServerConfig.buildUrl(ServerConfig.jobSearchAllPath),
				params, new JobsResponseHandler());
	}

	/**
	 * 显示列表
	 */
	private void onJobsLoaded(List<JobItem> dataList, int jobsCount,
							  int nowTime) {
		if (dataList != null && dataList.size() > 0) {
			// Only a non-empty reply advances the page: e.g. after a reload currentPage becomes 2,
			// and a pull-up that receives page 2 makes it 3.
			currentPage = (loadMode == 2) ? currentPage + 1 : 2;
		}
		switch (loadMode) {
		case 0:
		case 1:
			jobItems.clear();
			if (dataList != null && dataList.size() > 0) {
				jobItems.addAll(dataList);
				showList();
			} else {
				showEmpty();
			}
			break;
		case 2:
			// An empty pull-up reply adds nothing and leaves currentPage as it was.
			if (dataList != null && dataList.size() > 0) {
				jobItems.addAll(dataList);
			}
			break;
		}

		// E.g. with a total of 23, pages of 10, 10 and 3 bring the list to 23 and set the flag.
		if (jobItems.size() == jobsCount) {
			noMoreData = true;
		}
		// The reply's time value is passed to the adapter before it redraws.
		adapter.setNowTime(nowTime);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 刷新操作
	 */
	private class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadJobs(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// When everything is loaded no request is made, but the stop is still posted.
			if (noMoreData) {
				stopRefreshing();
			} else {
				loadJobs(2);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to this screen reloads page 1 and replaces the list.
		loadJobs(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_arrowLeft:
			finish();
			break;
		// All retry buttons redo a full mode-0 load with the loading screen.
		case R.id.loadBtn:
		case R.id.loadNullBtn:
		case R.id.loadServiceBtn:
			loadJobs(0);
			break;
		case R.id.tv_search:
			// Unlike SearchWorksActivity, the keyword is not saved to search history here.
			String keyWords=searchInput.getText().toString().trim();
			if (StringUtils.isEmpty(keyWords)) {
				ToastHelper.show(activity, "关键字不能为空");
			}else {
				SearchResult.startWithKeyword(activity, keyWords);
			}
		default:
			break;
		}
	}

	protected void showLoading() {
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	protected void showEmpty() {
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	protected void showNetworkError() {
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.VISIBLE);
	}

	protected void showList() {
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	protected void showServiceError() {
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.VISIBLE);
	}

	protected void stopRefreshing() {
		Handler handler = new Handler();
		// Posted through a new Handler on the current thread rather than run directly, so it runs
		// on a later pass of that thread's message loop.
		handler.post(new WorkListsRefreshTask(this));
	}

	public int getHeaderCount() {
		// Counts header views of the inner ListView, which take up list positions before the first
		// job.
		return listView.getRefreshableView().getHeaderViewsCount();
	}

	class JobsResponseHandler extends HttpClient.JsonResponseHandler {

		private JobsResponseHandler() {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			try {
				Gson gson = new Gson();
				ResponseResult<HomeJobResult> result = gson.fromJson(response,
						new WorkListsHomeJobResultToken(this).getType());
				Logger.log("dffadsfasdf ::", response);
				// Code 200 fills the list; 302, 303 and 304 change nothing beyond stopping the
				// refresh; any other code shows codeInfo in a toast.
				int code = result.getCode();
				if (code == 200) {
					AppState.jobsLoaded = true;
					HomeJobResult jobResult = result.getData();
					onJobsLoaded(jobResult.getList(), jobResult.getCount(), jobResult.getT());
				} else if (code == 302
						|| code == 303
						|| code == 304) {
				} else if (result.getCode() == 305) {
					Toast.makeText(activity, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Any parse error, including a missing data object, shows the empty view whatever
				// the mode.
				showEmpty();
			} finally {
				// Runs for every outcome, so the refresh task is always posted.
				stopRefreshing();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String errorResponse, Throwable error) {
			// A failed pull-up keeps the loaded items on screen; first loads and reloads show the
			// service-error view.
			if (loadMode == 0 || loadMode == 1) {
				showServiceError();
			}
			stopRefreshing();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String response) {
			// Force update shows the upgrade dialog over the empty view, whatever the mode.
			new UpgradeDialog(activity).showDialog();
			showEmpty();
			stopRefreshing();
		}
	}
}
