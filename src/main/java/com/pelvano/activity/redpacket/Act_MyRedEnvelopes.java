/*
 * Shows the user's red envelope list with pull-to-refresh in both directions and pages of 10 rows.
 * loadEnvelopes builds the query from the saved city and the position in LocationHolder, stores
 * the load type in a field and sends the request. EnvelopeListHandler reads that field when the
 * reply arrives and passes code-200 data to onEnvelopesLoaded. Load type 0 is the first load or a
 * retry, 1 a pull-down refresh, and 2 a pull-up for the next page, which is skipped once
 * noMoreData is set. Each show method hides four of the five full-screen states and shows the
 * fifth, and every reply and offline attempt ends with completeRefresh.
 */
package com.pelvano.activity.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.Act_ShowHtml;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.location.LocationHolder;
import com.pelvano.adapter.RedEnvelopeAdapter;
import com.pelvano.dto.City;
import com.pelvano.dto.ResponseResult;
import com.pelvano.dto.StuRedEnvelope;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.Logger;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.AppPrefs;

import java.util.List;

import org.apache.http.Header;

public class Act_MyRedEnvelopes extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "Act_MyRedEnvelopes";
	PullToRefreshListView listView;
	private LinearLayout backLayout;
	private LinearLayout usageRuleLayout;
	private RelativeLayout loadingLayout;
	private RelativeLayout emptyLayout;
	private RelativeLayout serviceErrorLayout;
	private RelativeLayout networkErrorLayout;
	private Button serviceRetryButton;
	private Button retryButton;
	private HttpClient httpClient;
	private RedEnvelopeAdapter adapter;
	/**
	 * Holds the next page to request: it is reset to 1 by load types 0 and 1 and advanced after
	 * each non-empty page.
	 */
	private int pageNum = 0;
	/**
	 * Holds the type of the most recent request for EnvelopeListHandler to read at reply time; a
	 * later request overwrites it before an earlier reply arrives.
	 */
	private int loadType = 0;
	/**
	 * Set when a page returns fewer than 10 rows and cleared by load types 0 and 1; while true,
	 * pull-up sends no request.
	 */
	private boolean noMoreData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_red_envelope);
		// Views must be found before initListeners attaches listeners and creates httpClient and
		// the adapter, and both steps must finish before the first load uses them.
		this.initViews();
		this.initListeners();
		loadEnvelopes(0);
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_red_packet);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		usageRuleLayout = (LinearLayout) findViewById(R.id.ll_red_packet_usage_rule);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		emptyLayout = (RelativeLayout) findViewById(R.id.loading_null);
		serviceErrorLayout = (RelativeLayout) findViewById(R.id.loading_service_terminal);
		networkErrorLayout = (RelativeLayout) findViewById(R.id.loading_network_failture);
		serviceRetryButton = (Button) findViewById(R.id.loadServiceBtn);
		retryButton = (Button) findViewById(R.id.loadBtn);
	}

	private void initListeners() {
		httpClient = new HttpClient();
		// BOTH enables pull-down refresh and pull-up load-more, and both reach RefreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		backLayout.setOnClickListener(this);
		usageRuleLayout.setOnClickListener(this);
		serviceRetryButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		listView.setOnRefreshListener(new RefreshListener());
		adapter = new RedEnvelopeAdapter(this.getApplicationContext());
		listView.setAdapter(adapter);
	}

	private void loadEnvelopes(int loadType) {
		// Offline, only completeRefresh runs, and the network error view replaces the screen
		// unless this was a load-more, which leaves the list visible.
		if (NetworkUtil.isNetworkAvailable(this.getApplicationContext())) {
			// Only the initial load or a retry shows the full-screen loading view; refresh and
			// load-more keep the list on screen.
			if (loadType == 0)
				this.showLoadingState();

			this.loadType = loadType;
			RequestParams requestParams = new RequestParams();
			City city = AppPrefs.getCity();
			// A missing saved city is sent as cityId 0; the type, distance and sort filters are
			// always sent as 0.
			requestParams.add("cityId", String.valueOf(city != null ? city.getId() : 0));
			requestParams.add("lon", String.valueOf(LocationHolder.longitude));
			requestParams.add("lat", String.valueOf(LocationHolder.latitude));
			requestParams.add("jobTypeId", "0");
			requestParams.add("km", "0");
			requestParams.add("sort", "0");

			// 当loadType type的类型为刷新或初始化加载的时候，或得数据总是加载最新的就
			if (loadType == 1 || loadType == 0) {
				// Type 2 sends the current pageNum unchanged: after a first load and one
				// load-more, each returning 10 rows, pageNum is 3 and the next pull-up asks for
				// page 3.
				noMoreData = false;
				pageNum = 1;
				requestParams.add("pageNum", String.valueOf(pageNum));
			} else {
				requestParams.add("pageNum", String.valueOf(pageNum));
			}
			// This page size matches the under-10 test in onEnvelopesLoaded that marks the last
			// page.
			requestParams.add("pageSize", "10");
			Logger.e("yimi", requestParams.toString());
			httpClient.get(ServerConfig.buildUrl(ServerConfig.couponListPath), requestParams, new EnvelopeListHandler());
		} else {
			completeRefresh();
			if (loadType != 2) {
				this.showNetworkErrorState();
			}
		}
	}

	private void showLoadingState() {
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	private void showEmptyState() {
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	private void showNetworkErrorState() {
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.VISIBLE);
	}

	private void showListState() {
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	private void showServiceErrorState() {
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.VISIBLE);
	}

	private void completeRefresh() {
		// Posts CompleteRefreshTask to a Handler instead of running it now, so it runs on a later
		// pass of the calling thread's looper.
		new Handler().post(new CompleteRefreshTask(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.loadBtn:
		// Both retry buttons repeat the initial load, which shows the loading view again.
		case R.id.loadServiceBtn:
			loadEnvelopes(0);
			break;
		case R.id.ll_red_packet_usage_rule:
			Intent intent = new Intent(this, Act_ShowHtml.class);
			intent.putExtra("url", "http://www.baidu.com");
			intent.putExtra("title", getString(R.string.str_red_envelope_usage_rule_title));
			startActivity(intent);
			break;
		}
	}

	/**
	 * loadType is the field's value at reply time. A null list changes neither counter, an empty
	 * list sets noMoreData without advancing pageNum, 10 rows advance pageNum and leave paging
	 * open, and 4 rows advance it and end paging.
	 */
	private void onEnvelopesLoaded(int loadType, List<StuRedEnvelope> data) {
		if (data != null && data.size() > 0) {
			pageNum++;
		}

		if (data != null && data.size() < 10) {
			noMoreData = true;
		}

		switch (loadType) {
		case 0:
		case 1:// 初始化加载或刷新操作

			// An empty first load or refresh shows the empty view instead of an empty list.
			if (data == null || data.size() <= 0) {
				this.showEmptyState();
			} else {
				adapter.setData(data);
				this.showListState();
			}
			break;
		case 2:// 加载更多
			if (data != null && data.size() > 0) {
				adapter.addData(data);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start and end calls pair with onPause, so the analytics library records this
		// screen under TAG between resume and pause.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	private class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadEnvelopes(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Once noMoreData is set, pull-up sends no request and only calls completeRefresh.
			if (noMoreData) {
				completeRefresh();
			} else {
				loadEnvelopes(2);
			}
		}
	}

	class EnvelopeListHandler implements HttpClient.ResponseCallback {

		@Override
		public void onFailure(int statusCode, Header[] header, String response, Throwable throwable) {
			// A failed request shows the service error view only for load types 0 and 1; a failed
			// load-more keeps the rows on screen.
			if (loadType == 0 || loadType == 1) {
				showServiceErrorState();
			}
			completeRefresh();
		}

		@Override
		public void onSuccess(int statusCode, Header[] header, String content) {
			Logger.e("yimi", content);
			try {
				ResponseResult<List<StuRedEnvelope>> result = new Gson().fromJson(
						content, new EnvelopeListResultType(this).getType());
				// 301 shows the empty view for every load type, even a load-more with rows on
				// screen; other codes show codeInfo and switch to the service error view only on
				// load type 0, so a failed refresh keeps the old list.
				if (result.getCode() == 200) {
					List<StuRedEnvelope> data = result.getData();
					onEnvelopesLoaded(loadType, data);
				} else if (result.getCode() == 301) {
					showEmptyState();
				} else if (result.getCode() == 305) {
					Toast.makeText(Act_MyRedEnvelopes.this, result.getCodeInfo(), Toast.LENGTH_SHORT)
							.show();
					if (loadType == 0) {
						showServiceErrorState();
					}
				} else {
					Toast.makeText(Act_MyRedEnvelopes.this, result.getCodeInfo(), Toast.LENGTH_SHORT)
							.show();
					if (loadType == 0) {
						showServiceErrorState();
					}
				}
			} catch (Exception ex) {
				// Parse failures, including a body that yields a null result, show the empty view,
				// and finally then calls completeRefresh after every reply.
				Logger.e("Exception", "" + ex.getMessage());
				showEmptyState();
			} finally {
				completeRefresh();
			}

		}

	}
}
