/*
 * Shows ItemCashLog withdrawal log rows in a pull-to-refresh list, requested ten per page from the
 * account withdraw list endpoint. Each request carries a CashLogResponseHandler that captures the
 * request type and page number at creation. Its success path hands both to onDataLoaded, which
 * fills or extends CashLogAdapter and sets the next page. The five overlapping layouts are
 * switched by the show* methods, which also keep AppState.listShown in step. Pull down restarts at
 * page one, and pull up continues until a reply shorter than ten rows sets noMoreData.
 */
package com.pelvano.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.index.BaseFragment;
import com.pelvano.adapter.CashLogAdapter;
import com.pelvano.dto.ItemCashLog;
import com.pelvano.dto.CashLogPage;
import com.pelvano.dto.ResponseResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppState;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;

import java.util.List;

import org.apache.http.Header;
import com.pelvano.util.Logger;

public class WalletWithDrawFragment extends BaseFragment implements View.OnClickListener{
	PullToRefreshListView listView;

	private CashLogAdapter adapter;

	private RelativeLayout loadingLayout;

	private RelativeLayout emptyLayout;

	private RelativeLayout serviceTerminalLayout;

	private RelativeLayout networkFailureLayout;

	private Button emptyButton;

	private Button serviceButton;
	
	private Button loadButton;

	/**
	 * Page the next request sends; 1 after a first load or refresh, otherwise the last answered
	 * page plus one.
	 */
	private int pageNum = 1;

	/**
	 * Latest request type (0 first load, 1 refresh, 2 next page), copied into each handler as it
	 * is created.
	 */
	private int requestType = 0;

	/**
	 * Cleared by first loads and refreshes, set by any reply of fewer than 10 rows.
	 */
	private boolean noMoreData = false;

	private HttpClient httpHelper;

	/**
	 * Cast from getActivity in onCreate, before onCreateView uses it for the adapter, network
	 * check and dialogs.
	 */
	private BaseActivity activity;

	/**
	 * 获取视图并做数据绑定和事件绑定
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.act_wallet_cash_log, container, false);
		httpHelper = new HttpClient();
		initViews(view);
		// The view must be wired by initViews first, because a first load switches to the loading
		// layout at once.
		loadData(0);
		return view;
	}
	
	private void initViews(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.listview_cash_log);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		
		loadingLayout = (RelativeLayout) view.findViewById(R.id.loading);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.loading_null);
		networkFailureLayout = (RelativeLayout) view
				.findViewById(R.id.loading_network_failture);
		serviceTerminalLayout = (RelativeLayout) view
				.findViewById(R.id.loading_service_terminal);

		emptyButton = (Button) emptyLayout.findViewById(R.id.loadNullBtn);
		serviceButton = (Button) serviceTerminalLayout
				.findViewById(R.id.loadServiceBtn);
		loadButton = (Button) view.findViewById(R.id.loadBtn);
		adapter = new CashLogAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new CashLogRefreshListener());
		emptyButton.setOnClickListener(this);
		loadButton.setOnClickListener(this);
		serviceButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loadBtn:
		case R.id.loadNullBtn:
		case R.id.loadServiceBtn:
				loadData(0);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void onDataLoaded(int requestType, List<ItemCashLog> list, int now) {
		// Example: a handler for page 1 gets 10 rows, so pageNum becomes 2. Its page-2 reply of 3
		// rows is appended, pageNum becomes 3 and noMoreData is set. An empty list leaves pageNum
		// alone but sets noMoreData; a null list touches neither.
		if (list != null && list.size() > 0)
			pageNum = now + 1;

		if (list != null && list.size() < 10)
			noMoreData = true;

		// Only first loads and refreshes change which layout is shown; appending a page never
		// hides the list.
		switch (requestType) {
		case 1:
		case 0:
			if (list != null && list.size() > 0) {
				adapter.setLogs(list);
				showListView();
			} else
				showEmptyView();
			break;
		case 2:
			if (list != null && list.size() > 0)
				adapter.addLogs(list);
			break;
		default:
			break;
		}
	}

	/**
	 * requestType: 0 = first load, 1 = refresh, 2 = load next page
	 */
	protected void loadData(int requestType) {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// Refresh and paging keep the list visible; only a first load shows the loading
			// layout.
			if (requestType == 0)
				showLoadingView();
			// Set before the handler is constructed below, since its requestType field copies this
			// value.
			this.requestType = requestType;

			RequestParams params = new RequestParams();
			// A first load or refresh asks for page 1 again and forgets an earlier short page.
			if (requestType == 1
					|| requestType == 0) {
				noMoreData = false;
				pageNum = 1;
				params.add("pageNum", pageNum + "");
			} else {
				params.add("pageNum", pageNum + "");
			}
			params.add("pageSize", "10");
			httpHelper.get(ServerConfig.buildUrl(ServerConfig.accountWithdrawListPath),
					params, new CashLogResponseHandler(pageNum));
		} else {
			// Offline: stop the indicator, and unless this was a pull-up, show the network error
			// layout.
			stopRefreshing();
			if (requestType != 2)
				showNetworkErrorView();
		}
	}

	/**
	 * One visible layout at a time. The other show* methods also record whether the list is the
	 * visible one in AppState.listShown; this one leaves it unchanged.
	 */
	private void showLoadingView() {
		loadingLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		serviceTerminalLayout.setVisibility(View.GONE);
		networkFailureLayout.setVisibility(View.GONE);
	}

	private void showEmptyView() {
		emptyLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceTerminalLayout.setVisibility(View.GONE);
		networkFailureLayout.setVisibility(View.GONE);
		AppState.listShown = false;
	}

	private void showNetworkErrorView() {
		networkFailureLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceTerminalLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		AppState.listShown = false;
	}

	private void showListView() {
		listView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		serviceTerminalLayout.setVisibility(View.GONE);
		networkFailureLayout.setVisibility(View.GONE);
		AppState.listShown = true;
	}

	private void showServiceErrorView() {
		serviceTerminalLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		networkFailureLayout.setVisibility(View.GONE);
		AppState.listShown = false;
	}
	
	private void stopRefreshing() {
		// Deferred through a new Handler so that the stop happens after the current listener or
		// callback returns.
		new Handler().post(new WithdrawRefreshRunnable(this));
	}

	@SuppressWarnings("deprecation")
	class CashLogResponseHandler extends HttpClient.JsonResponseHandler {

		/**
		 * The page this handler's request sent; onDataLoaded sets the next page from it.
		 */
		private int pageNum;
		// The type of this handler's own request, not of a newer one.
		private final int requestType = WalletWithDrawFragment.this.requestType;

		public CashLogResponseHandler(int pageNum) {
			super();
			this.pageNum = pageNum;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String content,
				Throwable error) {
			// Only a first load is replaced by the service error layout; other failures just stop
			// the indicator.
			if (requestType == 0)
				showServiceErrorView();
			stopRefreshing();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String content) {
			// Shows the upgrade dialog and leaves the empty layout behind it.
			UpgradeDialog upgradeDialog = new UpgradeDialog(activity);
			upgradeDialog.showDialog();
			showEmptyView();
			stopRefreshing();

		}

		@Override
		public void onSuccess(int code, Header[] headers, String content) {
			try {
				ResponseResult result = new Gson().fromJson(content,
						new CashLogTypeToken(this).getType());
				Logger.log("ni da ye:", content);
				// A code other than 200 shows codeInfo. Only the first load also switches to the
				// service error view.
				if (result.getCode() == 200) {
					List<ItemCashLog> list = ((CashLogPage) result.getData())
							.getList();
					// Uses this handler's own type and page, so the outcome does not depend on
					// requests sent later.
					onDataLoaded(requestType, list, pageNum);
				} else {
					Toast.makeText(activity, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
					if (requestType == 0)
						showServiceErrorView();
				}
			} catch (Exception e) {
				// Parse failures and wrong data types are logged; only a first load falls back to
				// the empty layout.
				Logger.log("WalletWithDrawFragment", String.valueOf(e));
				if (requestType == 0)
					showEmptyView();
			} finally {
				stopRefreshing();
			}
		}
	}

	class CashLogRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A short page was already received, so the pull only stops the indicator.
			if (noMoreData) {
				stopRefreshing();
			} else {
				loadData(2);
			}
		}

	};

	/**
	 * Empty; loading is started from onCreateView instead.
	 */
	@Override
	protected void fetchData() {
	}

}
