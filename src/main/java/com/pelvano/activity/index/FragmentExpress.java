/*
 * Express tab: shows a paged job list for the saved city, or a plain list backed by a banner
 * request when City.isExpress() is false. refreshData decides whether to load. requestJobs sends a
 * paged request, and its JobListHandler feeds onJobListLoaded. The show* methods switch between
 * the list, empty, network-error and service-error layouts. The page, noMoreData and loadType
 * fields are shared by the pull-to-refresh listener, requestJobs and the response handlers, while
 * lastLoadTime throttles non-forced reloads with a one-hour window.
 */
package com.pelvano.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.Act_City;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.location.LocationHolder;
import com.pelvano.adapter.ExpressJobAdapter;
import com.pelvano.adapter.ExpressListAdapter;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dto.City;
import com.pelvano.dto.HomeJobResult;
import com.pelvano.dto.JobItem;
import com.pelvano.dto.ResponseResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.AppState;
import com.pelvano.util.AppUtils;
import com.pelvano.util.DateUtils;
import com.pelvano.util.HttpClient;
import com.pelvano.util.Logger;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;
import com.pelvano.util.ToastHelper;
import com.pelvano.view.ExpressHeaderLayout;

import java.util.List;

import org.apache.http.Header;

/**
 * 快件
 * 
 */
public class FragmentExpress extends BaseFragment implements View.OnClickListener {

	/**
	 * Cast from getActivity in onCreateView. The host must be a BaseActivity, and initViews and
	 * initListeners also cast it to SlidingFragmentActivity and IndexActivity.
	 */
	BaseActivity activity;

	PullToRefreshListView listView;

	private ExpressHeaderLayout headerLayout;

	private Button retryButton;

	/**
	 * expressAdapter backs the plain list set by showList; jobAdapter backs the job list set by
	 * showJobList.
	 */
	ExpressListAdapter expressAdapter;

	ExpressJobAdapter jobAdapter;

	private View cityLayout;

	private TextView cityText;

	private RelativeLayout loadingLayout;

	private RelativeLayout headerEmptyLayout;

	private RelativeLayout emptyLayout;

	private RelativeLayout serviceErrorLayout;

	private RelativeLayout networkErrorLayout;

	private Button serviceButton;

	private SimpleDraweeView avatarView;

	ImageView returnTopView;

	private SlidingMenu slidingMenu;

	private LoadingDialog progressDialog;

	private RelativeLayout meLayout;

	/**
	 * The next page to request: first loads and refreshes reset it to 1, and onJobListLoaded
	 * advances it after a non-empty page.
	 */
	private int page = 1;

	/**
	 * 0 is a first load with dialog, 1 a pull-down refresh, 2 a load-more append. Each response
	 * handler captures the value current when its request was sent.
	 */
	private int loadType = 0;

	/**
	 * Set when a page returns fewer than 5 items; pull-up then sends no request until a first load
	 * or refresh clears it.
	 */
	boolean noMoreData = false;

	private HttpClient httpClient = null;

	/**
	 * Time in ms at which refreshData last started a load; the one-hour throttle compares against
	 * it.
	 */
	private long lastLoadTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fields such as page and noMoreData survive configuration changes, but onCreateView still
		// rebuilds the views, adapters and client.
		setRetainInstance(true);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.act_express, container, false);

		activity = (BaseActivity) getActivity();

		initViews(rootView);
		initListeners();

		refreshData(false, 0);

		return rootView;
	}

	private void initViews(View rootView) {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_express_job);
		// Inflated against the inner ListView with attachToRoot false so it gets list layout
		// params; initListeners adds it as a header.
		headerLayout = (ExpressHeaderLayout) LayoutInflater.from(activity).inflate(R.layout.act_express_header_layout,
				listView.getRefreshableView(), false);
		cityLayout = rootView.findViewById(R.id.ll_city);
		cityText = (TextView) rootView.findViewById(R.id.tv_city);
		avatarView = (SimpleDraweeView) rootView.findViewById(R.id.iv_me);
		returnTopView = (ImageView) rootView.findViewById(R.id.iv_returnTop);
		slidingMenu = ((SlidingFragmentActivity) getActivity()).getSlidingMenu();
		avatarView.setOnClickListener(this);
		returnTopView.setOnClickListener(this);
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.loading_null);
		headerEmptyLayout = (RelativeLayout) headerLayout.findViewById(R.id.loading_null);
		networkErrorLayout = (RelativeLayout) rootView.findViewById(R.id.loading_network_failture);
		serviceErrorLayout = (RelativeLayout) rootView.findViewById(R.id.loading_service_terminal);
		serviceButton = (Button) serviceErrorLayout.findViewById(R.id.loadServiceBtn);
		retryButton = (Button) rootView.findViewById(R.id.loadBtn);

		progressDialog = new LoadingDialog(activity);
		meLayout = (RelativeLayout) rootView.findViewById(R.id.rl_me);
		// Where AppUtils.isAndroid5 holds, the avatar area is hidden and the sliding menu
		// disabled, matching the check in onClick.
		if (AppUtils.isAndroid5(activity)) {
			meLayout.setVisibility(View.INVISIBLE);
			slidingMenu.setSlidingEnabled(false);
		}
		expressAdapter = new ExpressListAdapter(getActivity(), listView, headerLayout);

	}

	private void initListeners() {
		headerLayout.setExpressActivity((IndexActivity) getActivity());
		cityLayout.setOnClickListener(this);
		httpClient = new HttpClient();
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// The header is added before setAdapter below, which older ListView versions require.
		listView.getRefreshableView().addHeaderView(headerLayout);
		listView.setOnRefreshListener(new RefreshListener());
		listView.setOnItemClickListener(new ExpressItemClickListener(this));
		jobAdapter = new ExpressJobAdapter(activity);
		// The new adapter starts empty, so the next non-forced load must not be skipped.
		lastLoadTime = 0;
		listView.setAdapter(jobAdapter);
		retryButton.setOnClickListener(this);
		serviceButton.setOnClickListener(this);
		setScrollListener(listView.getRefreshableView());
	}

	private void refreshData(boolean isShow, int flag) {
		// isShow forces a load with the given flag; otherwise a flag 0 load runs only if
		// DateUtils.isWithin says the last load is outside 3600*1000 ms. For example, after a load
		// at 10:00, a call at 10:30 does nothing and one at 11:05 reloads.
		if (isShow) {
			lastLoadTime = System.currentTimeMillis();
			headerLayout.setEmptyLayout(emptyLayout);
			if (City.isExpress()) {
				requestJobs(flag);
			} else {
				showList();
				// When City.isExpress() is false, the job data is cleared and the plain list is
				// shown without a job request.
				jobAdapter.setJobs(null);
			}
		} else {
			if (!DateUtils.isWithin(lastLoadTime, System.currentTimeMillis(), 3600 * 1000)) {
				lastLoadTime = System.currentTimeMillis();
				headerLayout.setEmptyLayout(emptyLayout);
				if (City.isExpress()) {
					requestJobs(0);
				} else {
					showList();
					jobAdapter.setJobs(null);
				}
			}
		}

	}

	public void onStart() {
		super.onStart();
		// A user id of 0 shows a bundled resource instead of the saved user icon.
		if (AppPrefs.getUserId() != 0) {
			loadImage(AppPrefs.getUserIcon(), avatarView, true);
		} else {
			loadImage("res:///2130837710", avatarView, true);
		}
		// The refresh is not forced, so starting the fragment reloads only once the hour window
		// has passed.
		if (!AppState.expressRefreshed) {
			refreshData(false, 0);
			AppState.expressRefreshed = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActDiscovery");
		MobclickAgent.onResume(activity);
		City city = AppPrefs.getCity();
		String cityName = "";
		if (city != null) {
			cityName = city.getName();
		}
		// A missing city or city name falls back to a fixed default name.
		if (cityName == null || "".equals(cityName)) {
			cityText.setText("合肥市");
		} else {
			cityText.setText(cityName);
		}
		// A forced reload runs once for a changed city, and then the flag is cleared.
		if (AppState.expressCityChanged) {
			refreshData(true, 0);
			AppState.expressCityChanged = false;
		}
		AppState.expressInBackground = false;
		// Checked on every resume, so an offline device sees the network error layout even when
		// older data is loaded.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showNetworkError();
		}
	}

	@Override
	public void onDestroy() {
		// Clears the activity handed to the header in initListeners before the fragment is
		// destroyed.
		headerLayout.setExpressActivity(null);
		super.onDestroy();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActDiscovery");
		MobclickAgent.onPause(activity);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			data.getStringExtra("login");
		}
		switch (requestCode) {
		// Request code 3 is the city picker started from the ll_city click; the chosen City
		// arrives in the city extra.
		case 3:
			if (data != null) {
				City city = (City) data.getSerializableExtra("city");
				if (city != null) {
					AppPrefs.saveCity(city);
					String cityName = city.getName();
					cityText.setText(cityName);
					refreshData(true, 0);
					// Flags the home and jobs screens to reload for the new city.
					AppState.homeNeedRefresh = true;
					AppState.jobsNeedRefresh = true;
				}
			}
			break;
		}
	}

	/***
	 * 加载完成职位回调
	 * 
	 */
	private void onJobListLoaded(List<JobItem> dataList, int flag, int system_time, int requestPage) {
		// If page 2 returns 5 items, page becomes 3. If it returns 3 items, page also becomes 3
		// and noMoreData is set. An empty list sets noMoreData but leaves page unchanged; a null
		// list changes neither.
		if (dataList != null && dataList.size() > 0) {
			page = requestPage + 1;
		}
		if (dataList != null && dataList.size() < 5) {
			noMoreData = true;
		}

		jobAdapter.setCurrentTime(system_time);

		// Flags 0 and 1 replace the data, and an empty result switches to the plain list. Flag 2
		// only appends and never changes the visible layout.
		switch (flag) {
		case 0:
		case 1:
			if (dataList != null && dataList.size() > 0) {
				jobAdapter.setJobs(dataList);
				showJobList();
			} else {
				jobAdapter.setJobs(null);
				showList();
			}
			break;
		case 2:
			if (dataList != null && dataList.size() > 0) {
				jobAdapter.addJobs(dataList);
			}
			break;
		default:
			break;
		}
	}

	void requestJobs(int flag) {
		// Offline, no request is sent; onLoadFinished is still posted, and the network error
		// layout is shown.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			if (flag == 0) {
				progressDialog.show();
			}
			// Stored before the handler is built below, because JobListHandler copies loadType in
			// its field initializer.
			this.loadType = flag;
			RequestParams params = new RequestParams();
			City city = AppPrefs.getCity();
			// With no saved city, the id 0 is sent.
			params.add("cityId", String.valueOf(city != null ? city.getId() : 0));
			params.add("lon", "" + LocationHolder.longitude);
			params.add("lat", "" + LocationHolder.latitude);
			// First loads and pull-down refreshes restart at page 1 and clear noMoreData;
			// load-more requests the current page.
			if (flag == 1 || flag == 0) {
				noMoreData = false;
				page = 1;
				params.add("pageNum", "" + page);
			} else {
				params.add("pageNum", "" + page);
			}
			params.add("pageSize", "5");
			String url = ServerConfig.buildUrl(ServerConfig.expressJobHomeListPath);
			// The handler records the requested page now, so onJobListLoaded advances from that
			// page even if page changes before the response arrives.
			httpClient.request(url, params, new JobListHandler(page));
		} else {
			onLoadFinished();
			showNetworkError();
		}

	}

	final void onLoadFinished() {
		// new Handler() binds to the calling thread's looper, so the runnable runs later as its
		// own message rather than inside this call.
		Handler handler = new Handler();
		handler.post(new ExpressRefreshRunnable(this));
	}

	private class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (City.isExpress()) {
				refreshData(true, 1);
			} else {
				onLoadFinished();
			}

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// After a short last page, pull-up sends no request and only posts onLoadFinished.
			if (noMoreData) {
				onLoadFinished();
			} else {
				requestJobs(2);
			}

		}
	}

	/**
	 * 职位列表监听器
	 * 
	 */
	class JobListHandler extends HttpClient.JsonResponseHandler {

		private int pageNum;

		/**
		 * Captured when the handler is created, so a later requestJobs that changes loadType does
		 * not alter how this response is handled.
		 */
		private int requestType = loadType;

		public JobListHandler(int pageNum) {
			this.pageNum = pageNum;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
			// Only a first load replaces the screen with the service error; failed refreshes and
			// load-more keep the current list.
			if (requestType == 0) {
				showServiceError();
			}
			progressDialog.dismiss();
			onLoadFinished();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String responseBody) {
			UpgradeDialog dialog = new UpgradeDialog(activity);
			dialog.showDialog();
			progressDialog.dismiss();
			showList();
			onLoadFinished();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseBody) {

			try {
				Gson gson = new Gson();
				ResponseResult<HomeJobResult> jObj = gson.fromJson(responseBody, new ExpressJobToken(this).getType());
				progressDialog.dismiss();
				Logger.log("保送:::", responseBody);
				if (StringUtils.isEmpty(responseBody)) {
					showList();
				}

				// A null or empty body makes jObj null and throws here, and the catch then shows
				// the plain list. The finally block posts onLoadFinished on every path.
				if (jObj.getCode() == 200) {
					HomeJobResult result = jObj.getData();
					onJobListLoaded(result.getList(), requestType, result.getT(), pageNum);
				} else {
					Toast.makeText(activity, jObj.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				showList();
			} finally {
				onLoadFinished();
			}
		}
	}

	/***
	 * 设置快件列表的滚动监听
	 */
	private void setScrollListener(final ListView listView) {
		listView.setOnScrollListener(new ExpressScrollListener(this, listView));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_city:
			startActivityForResult(new Intent(activity, Act_City.class), 3);
			MobclickAgent.onEvent(activity, "tag_express_change_city");
			Logger.e("mobclickAgent", "tag_express_change_city");
			break;
		case R.id.iv_me:
			if (!AppUtils.isAndroid5(activity)) {
				slidingMenu.showMenu(true);
			}
			break;
		case R.id.iv_returnTop:
			returnTopView.setVisibility(View.GONE);
			// Selecting position 0 returns the list to its first row, the header.
			listView.getRefreshableView().setSelection(0);
			break;
		case R.id.loadBtn:
			// Each retry button forces a first load, which shows the dialog.
			refreshData(true, 0);
			break;
		case R.id.loadNullBtn:
			refreshData(true, 0);
			break;
		case R.id.loadServiceBtn:
			refreshData(true, 0);
			break;
		default:
			break;
		}
	}

	public void showEmpty() {
		// Hides the list and the other status layouts behind the full-screen empty layout.
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppState.listShown = true;
	}

	public void showList() {
		listView.setVisibility(View.VISIBLE);
		// Switches to expressAdapter and, when online with a saved city, requests the banner list;
		// EmptyDataHandler calls showEmpty if that list is empty.
		listView.setAdapter(expressAdapter);
		headerEmptyLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppState.listShown = true;
		if (NetworkUtil.isNetworkAvailable(activity)) {
			RequestParams params = new RequestParams();
			if (AppPrefs.getCity() != null) {
				params.put("cityId", AppPrefs.getCity().getId());
				httpClient.request(ServerConfig.buildUrl(ServerConfig.bannerListPosition3Path), params,
						new EmptyDataHandler());
			}
		}

	}

	public void showJobList() {
		// Restores both pull directions and the job adapter, then hides every status layout.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(jobAdapter);
		emptyLayout.setVisibility(View.GONE);
		headerEmptyLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppState.listShown = true;
	}

	public void showNetworkError() {
		networkErrorLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		// Only the network error clears listShown; showServiceError leaves it unchanged.
		AppState.listShown = false;
	}

	public void showServiceError() {
		serviceErrorLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
	}

	@Override
	protected void fetchData() {
	}

	class EmptyDataHandler extends HttpClient.JsonResponseHandler {

		/**
		 * Banner failures are ignored, and the plain list stays as shown.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String responseBody) {

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseBody) {
			Logger.log("保送  的  广告::》》", responseBody + "????");
			try {
				Gson gson = new Gson();
				ResponseResult<List<?>> jObj = gson.fromJson(responseBody, new BannerListToken(this).getType());
				if (jObj.getCode() == 200) {
					List<?> dataList = jObj.getData();
					// Only an empty banner list replaces the list with the empty layout; a
					// non-empty one leaves the plain list in place.
					if (dataList.size() <= 0) {
						showEmpty();
					}
				} else {
					ToastHelper.show(activity, jObj.getCodeInfo());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
