/*
 * Paged list of withdrawal records with pull-down refresh and pull-up load-more. loadCashLog takes
 * a request type (0 for first load or retry, 1 for pull-down, 2 for pull-up), stores it in
 * requestType and asks accountWithdrawListPath for page pageNum at size 10. LogCallback keeps the
 * page it asked for and passes the parsed list to handleResult, which advances pageNum, sets
 * noMoreData when a page is short, and either replaces or appends the adapter data. The show*State
 * methods switch the visible panel and the shared AppState.listShown flag together, and every
 * response path ends in stopRefreshing.
 */
package com.pelvano.activity;

import android.content.Context;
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
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvano.adapter.CashLogAdapter;
import com.pelvano.dto.ItemCashLog;
import com.pelvano.dto.CashLogPage;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.HttpClient;
import com.pelvano.util.HttpClient.JsonResponseHandler;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.AppState;
import com.pelvano.util.NetworkUtil;
import com.pelvano.session.UpgradeDialog;

import java.util.List;

import org.apache.http.Header;

/**
 *  提现日志
 * ClassName:Act_Wallet_Cash_Log
 * 
 */
public class Act_Wallet_Cash_Log extends BaseActivity implements View.OnClickListener {
	private Context context;
	PullToRefreshListView listView;
	private CashLogAdapter adapter;
	private HttpClient apiClient;
	/**
	 * Set once a page returns fewer than 10 items; while it is true a pull-up only stops the
	 * spinner. Any type 0 or 1 load clears it.
	 */
	private boolean noMoreData = false;
	/**
	 * Next page to request; handleResult sets it to the answered page plus one whenever that page
	 * held items.
	 */
	private int pageNum = 1;
	/**
	 * Type of the latest request. LogCallback reads this field when its response arrives rather
	 * than the type it was sent with, while the page is captured per request.
	 */
	private int requestType = 0;
	private RelativeLayout loadingLayout, nullLayout,
			serviceErrorLayout, networkErrorLayout;
	private Button nullButton, serviceButton, retryButton;
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wallet_cash_log);
		context = this;
		apiClient = new HttpClient();
		initViews();
		loadCashLog(0);
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.listview_cash_log);
		// BOTH turns on the pull-down refresh and the pull-up load-more that RefreshListener
		// handles.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		nullLayout = (RelativeLayout) findViewById(R.id.loading_null);
		networkErrorLayout = (RelativeLayout) findViewById(R.id.loading_network_failture);
		serviceErrorLayout = (RelativeLayout) findViewById(R.id.loading_service_terminal);
		nullButton = (Button) nullLayout.findViewById(R.id.loadNullBtn);
		serviceButton = (Button) serviceErrorLayout
				.findViewById(R.id.loadServiceBtn);
		retryButton = (Button) findViewById(R.id.loadBtn);
		adapter = new CashLogAdapter(getApplicationContext());
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new RefreshListener());
		nullButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		serviceButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.loadNullBtn:
			loadCashLog(0);
			break;

		case R.id.loadBtn:
			loadCashLog(0);
			break;

		case R.id.loadServiceBtn:
			loadCashLog(0);
			break;

		case R.id.backLayout:
			finish();
			break;
		}
	}

	class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadCashLog(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (noMoreData) {
				stopRefreshing();
			} else {
				loadCashLog(2);
			}
		}
	}

	/**
	 * Worked example: the first load asks for page 1 and gets 10 items, so pageNum becomes 2 and
	 * noMoreData stays false. A pull-up then asks for page 2 and gets 4, so pageNum becomes 3 and
	 * noMoreData turns true. A null list changes neither value.
	 */
	private void handleResult(int requestType, List<ItemCashLog> items, int page) {
		if (items != null && items.size() > 0) {
			pageNum = page + 1;
		}
		if (items != null && items.size() < 10) {
			noMoreData = true;
		}

		// Types 0 and 1 replace the list, and an empty first page shows the empty panel. Type 2
		// appends and keeps the current list when the page is empty.
		switch (requestType) {
		case 0:
		case 1:
			if (items != null && items.size() > 0) {
				adapter.setData(items);
				showListState();
			} else {
				showNullState();
			}
			break;
		case 2:
			if (items != null && items.size() > 0) {
				adapter.addData(items);
			}
			break;
		}

	}

	protected void loadCashLog(int requestType) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (requestType == 0) {
				showLoadingState();
			}
			this.requestType = requestType;
			RequestParams params = new RequestParams();
			// A fresh or pulled-down load restarts at page 1 and clears noMoreData, while a
			// pull-up keeps the pageNum left by the previous response.
			if (requestType == 1 || requestType == 0) {
				noMoreData = false;
				pageNum = 1;
				params.add("pageNum", pageNum + "");
			} else {
				params.add("pageNum", pageNum + "");
			}

			// This page size must match the 10 that handleResult uses to detect the last page.
			params.add("pageSize", "10");
			// The page is captured in the callback at this point, because pageNum may change
			// before the response returns.
			apiClient.get(ServerConfig.buildUrl(ServerConfig.accountWithdrawListPath), params, new LogCallback(pageNum));
		} else {
			// Offline, the spinner is always stopped, but a failed pull-up keeps the list on
			// screen instead of showing the network-error panel.
			stopRefreshing();
			if(requestType != 2){
				showNetworkErrorState();
			}
		}
	}

	private void showLoadingState() {
		loadingLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		nullLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
	}

	private void showNullState() {
		nullLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		// AppState.listShown is true only while the list panel is showing.
		AppState.listShown = false;
	}

	private void showNetworkErrorState() {
		networkErrorLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		nullLayout.setVisibility(View.GONE);
		AppState.listShown = false;
	}

	private void showListState() {
		listView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		nullLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppState.listShown = true;
	}

	private void showServiceErrorState() {
		serviceErrorLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		nullLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppState.listShown = false;
	}

	private void stopRefreshing() {
		// A Handler made without a looper binds to the calling thread's looper, so StopRefreshTask
		// runs on a later pass of that message loop rather than inside the current callback.
		Handler handler = new Handler();
		handler.post(new StopRefreshTask(this));
	}
	
	class LogCallback extends JsonResponseHandler {

		private int page;
		
		public LogCallback(int page){
			this.page = page;
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable error) {
			// Only a first load replaces the screen with the service-error panel; a failed refresh
			// or load-more keeps what is shown.
			if (requestType == 0) {
				showServiceErrorState();
			}
			stopRefreshing();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String responseString) {
			UpgradeDialog updateChecker = new UpgradeDialog(
					Act_Wallet_Cash_Log.this);
			updateChecker.showDialog();
			showNullState();
			stopRefreshing();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			try {
				Gson gson = new Gson();
				CashLogType pointsType = new CashLogType(this);
				ResponseResult result = gson.fromJson(responseString,
						pointsType.getType());
				// getData() is cast to CashLogPage; a wrong type or a null parse result throws and
				// lands in the catch.
				if (result.getCode() == 200) {
					List<ItemCashLog> listMainPoints = ((CashLogPage)(result
							.getData())).getList();
					handleResult(requestType, listMainPoints,
							page);
				} else {
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT)
							.show();
					if (requestType == 0) {
						showServiceErrorState();
					}
				}
			} catch (Exception ex) {
				// For every request type a parse error shows the empty panel rather than the
				// service error, and this hides a list already on screen.
				showNullState();
			} finally {
				stopRefreshing();
			}
		}
	}

}
