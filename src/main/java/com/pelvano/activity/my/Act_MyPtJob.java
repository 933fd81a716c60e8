/*
 * Shows a paged list of ItemMyPtWork entries in a pull-to-refresh list, fetched from the job
 * registration list endpoint. loadData sends a GET with pageNum and a page size of 10, stores the
 * request type in a shared field, and keeps the newest JobResponseHandler. Only that handler's
 * successful reply reaches onDataLoaded, which replaces or appends adapter rows and advances the
 * page. The show* methods pick which of five overlapping layouts is visible. Pull down reloads
 * from page one, pull up asks for the next page until a short page sets noMoreData, and every
 * resume after the first refreshes when a user id is stored.
 */
package com.pelvano.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.adapter.MyPartTimeAdapter;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dto.ItemMyPtWork;
import com.pelvano.dto.ItemMyPtWorkResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.reg.LoginActivity;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.Logger;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;

import java.util.List;

import org.apache.http.Header;
import com.pelvano.util.AppPrefs;

public class Act_MyPtJob extends BaseActivity implements
		View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Wrapper around the real ListView; getRefreshableView gives the inner list that scroll and
	 * header calls use.
	 */
	protected PullToRefreshListView listView;

	private RelativeLayout loadingLayout;

	private RelativeLayout emptyLayout;

	private RelativeLayout serviceTerminalLayout;

	private RelativeLayout networkFailureLayout;

	private Button serviceButton;
	private Button loadButton;
	private TextView emptyTextView;

	protected HttpClient httpHelper;

	/**
	 * Next page to request. First loads and refreshes reset it to 1, and onDataLoaded raises it
	 * after each non-empty page.
	 */
	protected int pageNum = 1;

	/**
	 * Type of the latest request sent (0, 1 or 2). onDataLoaded and the handler's onFailure read
	 * this shared field, not a per-request copy.
	 */
	protected int requestType = 0;

	private LoadingDialog progressDialog;

	/**
	 * Handler of the newest request; onSuccess compares itself with this to drop older replies.
	 */
	private JobResponseHandler latestHandler;

	/**
	 * Set once a page returns fewer than 10 rows; after that, pull-up only stops the refresh
	 * indicator and sends nothing.
	 */
	protected boolean noMoreData = false;
	protected boolean refreshEnabled = true;
	/**
	 * Created lazily by getAdapter. onDataLoaded uses the field directly, so getAdapter must have
	 * run first, as setupListeners does.
	 */
	MyPartTimeAdapter adapter;
	/**
	 * True until the first onResume, which follows onCreate; that resume skips the refresh because
	 * onCreate has already loaded.
	 */
	private boolean firstResume = true;

	/**
	 * 获取视图并做数据绑定和事件绑定
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_pt_job);
		// initViews must run before setupListeners, which attaches listeners to the views it
		// finds. setupListeners also creates the httpHelper that loadData needs.
		initViews();
		setupListeners();
		titleBar = new TitleBar(activity);
		titleBar.showTitle().setLeftVisible(true).setTitle("我的兼职");
		// The onResume right after this sends nothing, so page one is asked for once.
		loadData(0);
	}

	public void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		emptyLayout = (RelativeLayout) findViewById(R.id.loading_null);
		serviceTerminalLayout = (RelativeLayout) findViewById(R.id.loading_service_terminal);
		networkFailureLayout = (RelativeLayout) findViewById(R.id.loading_network_failture);

		serviceButton = (Button) findViewById(R.id.loadServiceBtn);
		loadButton = (Button) findViewById(R.id.loadBtn);
		emptyTextView = (TextView) emptyLayout.findViewById(R.id.loadTextView);
		progressDialog = new LoadingDialog(activity);

		ListView lv = listView.getRefreshableView();
		// The scroll listener goes on the inner ListView, not on the pull-to-refresh wrapper.
		setupScrollListener(lv);
	}

	/**
	 * 绑定各种事件
	 */

	public void setupListeners() {
		httpHelper = new HttpClient();

		// BOTH turns on pull-down for a refresh and pull-up for the next page, both handled by
		// JobRefreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		listView.setOnItemClickListener(new JobItemClickListener(this));

		serviceButton.setOnClickListener(this);

		loadButton.setOnClickListener(this);

		listView.setOnRefreshListener(new JobRefreshListener());

		listView.setAdapter(getAdapter());

	}

	public ListAdapter getAdapter() {
		if (adapter == null) {
			adapter = new MyPartTimeAdapter(activity);
		}

		return adapter;
	}

	/**
	 * requestType: 0 = first load, 1 = refresh, 2 = load next page
	 */
	protected void loadData(int requestType) {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// Only a first load shows the blocking progress dialog; refresh and paging rely on the
			// list's own pull indicator.
			if (requestType == 0)
				progressDialog.show();
			this.requestType = requestType;

			RequestParams params = new RequestParams();
			// First load and refresh restart at page 1 and clear noMoreData. Paging sends the
			// current pageNum, which onDataLoaded has already moved past the last page received.
			if (requestType == 1
					|| requestType == 0) {
				noMoreData = false;
				pageNum = 1;
				params.add("pageNum", pageNum + "");
			} else {
				params.add("pageNum", pageNum + "");
			}
			params.add("pageSize", "10");
			// A new handler for each request. Storing it here makes the reply of any earlier
			// request still in flight stale.
			latestHandler = new JobResponseHandler();
			httpHelper.get(ServerConfig.buildUrl(ServerConfig.jobRegiListPath),
					params, latestHandler);
		} else {
			// With no network nothing is sent. A first load or refresh swaps in the network error
			// view, while a failed pull-up keeps the rows already shown.
			stopRefreshing();
			if (requestType != 2)
				showNetworkErrorView();
		}
	}

	/**
	 * Opens login for a result with the given request code. On return, onResume refreshes if a
	 * user id is then stored.
	 */
	private void startLoginActivity(int requestCode) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("returnActivity", "Act_MyPtJob.class");
		startActivityForResult(intent, requestCode);
	}

	@SuppressWarnings("unchecked")
	private void onDataLoaded(List<ItemMyPtWork> list, int now) {
		// Example with page size 10: a first load of 10 rows sets pageNum to 2 and leaves
		// noMoreData false. The pull-up then sends page 2, and a 4-row reply is appended, sets
		// pageNum to 3 and sets noMoreData. An empty list keeps pageNum but sets noMoreData; a
		// null list changes neither.
		if (list != null && list.size() > 0)
			pageNum++;

		if (list != null && list.size() < 10)
			noMoreData = true;

		// Reads the shared field, which matches this reply because only the newest handler gets
		// here. First load and refresh replace all rows or show the empty view; paging appends and
		// never switches views.
		switch (requestType) {
		case 1:
		case 0:
			if (list != null && list.size() > 0) {
				// now comes from the reply body and is handed to the adapter along with the rows.
				adapter.setWorks(list, now);
				showListView();
			} else
				showEmptyView();
			break;
		case 2:
			if (list != null && list.size() > 0)
				adapter.appendWorks(list, now);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A user id of 0 sends no refresh. The first resume is skipped in either case.
		if (AppPrefs.getUserId() != 0 && !firstResume)
			loadData(1);
		firstResume = false;
	}

	@Override
	public void onClick(View v) {
		// Every retry button restarts with a first load, which resets paging and shows the
		// progress dialog.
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

	/**
	 * Each show* method hides the other four of the list, loading, empty, service error and
	 * network error layouts and shows its own, so exactly one is visible afterwards.
	 */
	protected void showEmptyView() {
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceTerminalLayout.setVisibility(View.GONE);
		networkFailureLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);

	}

	protected void showNetworkErrorView() {
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceTerminalLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		networkFailureLayout.setVisibility(View.VISIBLE);
	}

	protected void showListView() {
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		serviceTerminalLayout.setVisibility(View.GONE);
		networkFailureLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	protected void showServiceErrorView() {
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		networkFailureLayout.setVisibility(View.GONE);
		serviceTerminalLayout.setVisibility(View.VISIBLE);
	}

	protected void stopRefreshing() {
		// Posted to a Handler on the current thread's looper, so it runs after the current
		// callback returns rather than inside it.
		new Handler().post(new JobRefreshRunnable(this));
	}

	public int getHeaderViewCount() {
		ListView lv = listView.getRefreshableView();
		return lv.getHeaderViewsCount();
	}

	private void setupScrollListener(ListView lv) {
		lv.setOnScrollListener(new JobScrollListener(this, lv));
	}

	@SuppressWarnings("deprecation")
	class JobResponseHandler extends HttpClient.JsonResponseHandler {

		/**
		 * Private, so only this activity creates handlers, one per request in loadData.
		 */
		private JobResponseHandler() {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String content,
				Throwable error) {
			// A failed page load keeps the list visible; a first load or refresh swaps in the
			// service error view.
			if (requestType == 0
					|| requestType == 1)
				showServiceErrorView();
			stopRefreshing();
			progressDialog.dismiss();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String content) {
			// A forced update shows the upgrade dialog over the empty view, with the progress
			// dialog and the pull indicator both stopped.
			UpgradeDialog upgradeDialog = new UpgradeDialog(activity);
			upgradeDialog.showDialog();
			progressDialog.dismiss();
			showEmptyView();
			stopRefreshing();
		}

		@Override
		public void onSuccess(int code, Header[] headers, String content) {
			// A reply to a request that a newer one replaced is ignored.
			if (this != latestHandler)
				return;
			try {
				// Dismissed first, inside the try, so the dialog closes even when parsing fails;
				// finally always stops the pull indicator.
				progressDialog.dismiss();
				ResponseResult result = new Gson().fromJson(content,
						new JobListTypeToken(this).getType());
				Logger.log("我的兼职 ::", content);

				// Switches on the code from the JSON body, which overwrites the HTTP status
				// parameter. 200 passes rows and now on; 302 to 304 open login with request code
				// 10; 305 and every other code only show codeInfo as a toast.
				switch (code = result.getCode()) {
				case 200: {
					onDataLoaded(
							((ItemMyPtWorkResult) result.getData()).getList(),
							((ItemMyPtWorkResult) result.getData()).getNow());
					break;
				}
				// login required
				case 302:
				case 303:
				case 304: {
					startLoginActivity(10);
					break;
				}
				case 305: {
					Toast.makeText(activity, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
					break;
				}
				default: {
					Toast.makeText(activity, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
					break;
				}
				}
			} catch (Exception e) {
				// A parse failure, a null result or data of another type ends here and shows the
				// empty view.
				showEmptyView();
			} finally {
				stopRefreshing();
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	private class JobRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// With noMoreData set, nothing is sent and only the indicator is stopped, so the pull
			// does not keep spinning.
			if (noMoreData) {
				stopRefreshing();
			} else {
				loadData(2);
			}
		}

	};

}
