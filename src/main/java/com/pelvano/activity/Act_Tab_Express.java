/*
 * Drives the express job tab: a pull-to-refresh list with a header view, a city label that opens a
 * picker, and overlay layouts for loading, network error and service error. Lifecycle callbacks,
 * retry clicks, city changes and pull gestures all lead into loadData and loadPage, which post a
 * request for one page of five items. ListResponseHandler parses the reply and hands it to
 * onPageLoaded, which replaces or appends items and picks which layout to show. The fields page,
 * loadMode and noMoreData are shared between the request side and the response side. AppConfig
 * flags carry refresh and visibility state to and from other screens.
 */
package com.pelvano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.location.LocationHolder;
import com.pelvano.adapter.ExpressAdapter;
import com.pelvano.dto.City;
import com.pelvano.dto.ExpressListResult;
import com.pelvano.dto.ItemExpress;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.AppConfig;
import com.pelvano.util.DateUtils;
import com.pelvano.util.Logger;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.AppPrefs;
import com.pelvano.view.ExpressHeaderLayout;

import java.util.List;

import org.apache.http.Header;

public class Act_Tab_Express extends BaseToolbarActivity implements View.OnClickListener {
	ExpressAdapter adapter;
	private ExpressHeaderLayout headerLayout;
	private View cityLayout;
	private TextView cityText;
	private RelativeLayout loadingLayout;
	private RelativeLayout networkErrorLayout;
	private RelativeLayout serviceErrorLayout;
	private Button serviceRetryButton;
	PullToRefreshListView refreshListView;
	private Button loadRetryButton;
	/**
	 * Next page number to request. loadPage resets it to 1 for modes 0 and 1, and onPageLoaded
	 * advances it only when a page comes back non-empty.
	 */
	private int page = 1;// 页数
	/**
	 * Mode of the latest request: 0 is a top load with the loading screen, 1 is pull-down and 2 is
	 * a pull-up append. The response handler reads it when the reply arrives.
	 */
	private int loadMode = 0;// 默认加载方式
	/**
	 * Set once a page returns fewer than five items, so pull-up stops requesting. Every mode 0 or
	 * 1 load clears it.
	 */
	private boolean noMoreData = false;// 没有更多数据

	private final static int REQUEST_LOGIN_ACTIVITY = 11;// 请登录
	private HttpClient client = null;
	/**
	 * Time of the last load. Because it starts at 0, the first onStart always loads.
	 */
	private long lastRefreshTime = 0;
	/**
	 * One hour in milliseconds, the window within which onStart skips reloading.
	 */
	private final static long HOUR = 60 * 60 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tab_express);
		initViews();
		initEvents();
	}

	private void initViews() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_express_job);
		// Inflated with the list as parent so its layout params resolve, but not attached;
		// initEvents adds it as a list header.
		headerLayout = (ExpressHeaderLayout) LayoutInflater.from(this).inflate(R.layout.express_header_layout, refreshListView.getRefreshableView(), false);
		cityLayout = findViewById(R.id.ll_city);
		cityText = (TextView) findViewById(R.id.tv_city);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		networkErrorLayout = (RelativeLayout) findViewById(R.id.loading_network_failture);
		serviceErrorLayout = (RelativeLayout) findViewById(R.id.loading_service_terminal);
		serviceRetryButton = (Button) serviceErrorLayout.findViewById(R.id.loadServiceBtn);
		loadRetryButton = (Button) findViewById(R.id.loadBtn);
	}

	private void initEvents() {
		headerLayout.setHost(this);
		cityLayout.setOnClickListener(this);

		client = new HttpClient();
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		// The header is added before setAdapter because older ListView versions reject
		// addHeaderView after an adapter is set.
		refreshListView.getRefreshableView().addHeaderView(headerLayout);
		refreshListView.setOnRefreshListener(new RefreshListener());
		refreshListView.setOnItemClickListener(new ItemClickListener(this));
		adapter = new ExpressAdapter(getApplicationContext());
		refreshListView.setAdapter(adapter);
		loadRetryButton.setOnClickListener(this);
		serviceRetryButton.setOnClickListener(this);
	}

	/**
	 * A refresh call always reloads with the caller's mode. A non-refresh call, from onStart,
	 * reloads with mode 0 only when the last load is over an hour old. For example, returning to
	 * the tab 30 minutes after a load does nothing, while returning after 90 minutes reloads. When
	 * City.isExpress() is false the header still reloads, but the list is cleared instead of
	 * requested.
	 */
	private void loadData(boolean isRefresh, int loadMode) {
		if (isRefresh) {
			lastRefreshTime = System.currentTimeMillis();
			headerLayout.reload();
			if (City.isExpress()) {
				loadPage(loadMode);
			} else {
				adapter.setItems(null);
			}
		} else {
			// Whether lastRefreshTime lies within one HOUR of now, as DateUtils.isWithin decides.
			boolean isRefreshed = DateUtils.isWithin(lastRefreshTime, System.currentTimeMillis(), HOUR);
			if (isRefreshed) {
				return;
			}

			lastRefreshTime = System.currentTimeMillis();
			headerLayout.reload();
			if (City.isExpress()) {
				loadPage(0);
			} else {
				adapter.setItems(null);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		loadData(false, 0);
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("ActDiscovery"); // 手动统计页面
		MobclickAgent.onResume(this);

		City city = AppPrefs.getCity();
		String cityName = "";
		if (city != null) {
			cityName = city.getName();
		}
		// Falls back to a fixed default city label when no city is saved or its name is empty.
		if (cityName != null && !"".equals(cityName)) {
			cityText.setText(cityName);
		} else {
			cityText.setText("合肥市");
		}

		// Consumes a refresh request left in AppConfig and clears it, so the reload runs once.
		if (AppConfig.isExpressRefreshPending()) {
			loadData(true, 0);
			AppConfig.expressRefreshPending = false;
		}
		AppConfig.expressTabPending = false;
	}

	@Override
	protected void onDestroy() {
		// Releases the host reference the header was given in initEvents before the activity is
		// torn down.
		headerLayout.setHost(null);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("ActDiscovery");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String login = "";
		if (data != null) {
			login = data.getStringExtra("login");
		}
		switch (requestCode) {
		case REQUEST_LOGIN_ACTIVITY:// 登录通知
			if ("success".equals(login)) {
				headerLayout.onLoginSuccess();
			}
			break;
		// Request code 3 is the city picker started from onClick. A chosen city is saved, shown
		// and reloaded from page 1, then flagged in AppConfig as changed and pending refresh.
		case 3:
			if (data != null) {
				City selectedCity = (City) data.getSerializableExtra("city");
				if (selectedCity != null) {
					AppPrefs.saveCity(selectedCity);
					String cityName = selectedCity.getName();
					cityText.setText(cityName);
					loadData(true, 0);
					AppConfig.cityChanged = true;
					AppConfig.cityRefreshPending = true;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Pull-down reloads from page 1 without the full-screen loading layout. Pull-up appends the
	 * next page unless the last page was short.
	 */
	private class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (City.isExpress()) {
				loadData(true, 1);
			} else {
				finishRefresh();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (noMoreData) {
				finishRefresh();
			} else {
				loadPage(2);
			}
		}

	}

	/**
	 * 服务端的分页处理
	 * 
	 * @param data
	 * @param mode
	 * @param now
	 * @param page
	 */
	private void onPageLoaded(List<ItemExpress> data, int mode, int now, int page) {
		// The page counter becomes the requested page plus one only for a non-empty result, so an
		// empty reply retries the same page next time. Any list shorter than pageSize 5 marks the
		// end, while a null list leaves noMoreData unchanged. Example: requesting page 2 and
		// receiving 3 items sets page to 3, sets noMoreData, and in mode 2 appends the 3 items.
		if (data != null && data.size() > 0) {
			this.page = page + 1;
		}

		if (data != null && data.size() < 5) {
			noMoreData = true;
		}
		adapter.setNow(now);
		// Modes 0 and 1 replace the whole list and switch to the content or empty state. Mode 2
		// only appends, so an empty extra page leaves the current view untouched.
		switch (mode) {
		case 0:
		case 1:
			if (data != null && data.size() > 0) {
				adapter.setItems(data);
				showContent();
			} else {
				adapter.setItems(null);
				showEmptyList();
			}
			break;
		case 2:
			if (data != null && data.size() > 0) {
				adapter.addItems(data);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 向服务端请求一页数据
	 */
	private void loadPage(int mode) {
		// Without a network the refresh indicator is stopped. The network error screen replaces
		// the list only for modes 0 and 1, so a failed pull-up keeps the items already shown.
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			finishRefresh();
			if (mode != 2) {
				showNetworkError();
			}
			return;
		}
		if (mode == 0) {// 从顶部加载
			showLoading();
		}

		// Stored before the request so ListResponseHandler can read it. A later request overwrites
		// it even if an earlier reply is still pending.
		this.loadMode = mode;

		RequestParams params = new RequestParams();
		City city = AppPrefs.getCity();
		// A cityId of 0 is sent when no city has been saved.
		params.add("cityId", String.valueOf(city != null ? city.getId() : 0));

		params.add("lon", String.valueOf(LocationHolder.lon));
		params.add("lat", String.valueOf(LocationHolder.lat));

		// Top and pull-down loads restart paging from page 1 and allow more pages again. Pull-up
		// uses the page left by onPageLoaded.
		if (mode == 1 || mode == 0) {
			noMoreData = false;
			page = 1;
			params.add("pageNum", String.valueOf(page));
		} else {
			params.add("pageNum", String.valueOf(page));
		}

		params.add("pageSize", "5");

		// The handler receives the page number current at request time, so onPageLoaded advances
		// from the page actually requested.
		client.request(ServerConfig.buildUrl(ServerConfig.expressJobHomeListPath), params, new ListResponseHandler(page));
	}

	class ListResponseHandler implements HttpClient.ResponseCallback {
		private int page;

		public ListResponseHandler(int page) {
			this.page = page;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
			// Only a mode 0 load hides the list behind the service error screen; pull refreshes
			// keep the existing content.
			if (loadMode == 0) {
				showServiceError();
			}
			finishRefresh();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			try {
				ResponseResult r = (ResponseResult) new com.google.gson.Gson().fromJson(content, new ExpressResultType(this).getType());

				int code = r.getCode();
				// Code 200 carries the page bean, whose list is loaded and whose now value is
				// passed to the adapter. Code 301 shows the empty state, and any other code toasts
				// the server's message. Parse errors and null data fall into the catch block, and
				// the finally block always stops the refresh indicator.
				if (code == 200) {
					ExpressListResult pageBean = (ExpressListResult) r.getData();
					onPageLoaded(pageBean.getList(), loadMode, pageBean.getNow(), page);
				} else if (code == 301) {// 检索为空
					showEmptyList();
				} else if (code == 305) {
					Toast.makeText(getApplicationContext(), r.getCodeInfo(), Toast.LENGTH_SHORT).show();
					if (loadMode == 0) {
						showServiceError();
					}
				} else {
					Toast.makeText(getApplicationContext(), r.getCodeInfo(), Toast.LENGTH_SHORT).show();
					if (loadMode == 0) {
						showServiceError();
					}
				}
			} catch (Exception e) {
				if (loadMode == 0) {
					showServiceError();
				}
			} finally {
				finishRefresh();
			}
		}
	}

	private void finishRefresh() {
		// new Handler() binds to the calling thread's looper, so StopRefreshRunnable runs on a
		// later pass of that message queue instead of inside the current callback.
		new Handler().post(new StopRefreshRunnable(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_city:// 城市
			Intent clIntent = new Intent(getApplicationContext(), Act_City.class);
			// Request code 3 matches the city branch in onActivityResult.
			startActivityForResult(clIntent, 3);
			MobclickAgent.onEvent(this, "tag_express_change_city");
			Logger.e("mobclickAgent", "tag_express_change_city");
			break;
		case R.id.loadBtn:
			// Retry buttons reload with mode 0, which resets paging and shows the loading screen
			// while the request runs.
			loadData(true, 0);
			break;
		case R.id.loadNullBtn:
		case R.id.loadServiceBtn:
			loadData(true, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置加载状态
	 */
	public void showLoading() {
		// Each show method makes exactly one of the list, loading, network error and service error
		// views visible. expressListVisible records whether the list is the visible one.
		loadingLayout.setVisibility(View.VISIBLE);
		refreshListView.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppConfig.expressListVisible = false;
	}

	/**
	 * 内容为空状态
	 */
	public void showEmptyList() {
		headerLayout.showEmpty();
		// Pull gestures are disabled on the empty state, and showContent turns both directions
		// back on.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshListView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppConfig.expressListVisible = true;
	}

	public void showNetworkError() {
		networkErrorLayout.setVisibility(View.VISIBLE);
		refreshListView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		AppConfig.expressListVisible = false;
	}

	public void showContent() {
		headerLayout.showWithList();
		refreshListView.setVisibility(View.VISIBLE);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppConfig.expressListVisible = true;
	}

	public void showContentNoRefresh() {
		refreshListView.setVisibility(View.VISIBLE);
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppConfig.expressListVisible = true;
	}

	public void showServiceError() {
		serviceErrorLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		refreshListView.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
	}

}
