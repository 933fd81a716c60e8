/*
 * Shows a paged list of express part-time jobs for the saved city, with a banner header, a city
 * picker, pull-down refresh and pull-up loading. loadData decides whether to fetch, requestJobs
 * builds a request for five jobs per page, and JobListHandler passes the reply to onJobsLoaded,
 * which replaces or appends adapter data and switches between the list, empty and error views.
 * pageNum, noMoreData and loadMode are shared by the request and paging paths. Mode 0 is a first
 * load with a dialog, 1 is pull down and 2 is pull up. An empty list also triggers a banner
 * request whose empty reply hides the list.
 */
package com.pelvano.acitivity.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelvano.activity.LocationData;
import com.pelvano.adapter.ExpressJobAdapter;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dto.City;
import com.pelvano.dto.HomeJobResult;
import com.pelvano.dto.JobItem;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.StringUtils;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.AppState;
import com.pelvano.util.AppUtil;
import com.pelvano.util.DateUtils;
import com.pelvano.util.Logger;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ToastHelper;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.view.ExpressHeaderLayout;

import java.util.List;

import org.apache.http.Header;

/**
 * 快递兼职
 */
public class FragmentExpress extends BaseFragment implements View.OnClickListener {
	
	private View cityLayout;
	private TextView cityText;
	private SimpleDraweeView meAvatar;
	private SlidingMenu slidingMenu;
	/** 页码 */
	private int pageNum = 1;
	/** ListView */
	PullToRefreshListView listView;
	
	/** 提示布局 */
	private RelativeLayout loadingLayout, emptyLayout, headerEmptyLayout, serviceErrorLayout, networkErrorLayout;
	/** 返回顶部按钮 */
	ImageView returnTopButton;
	private LoadingDialog loadingDialog;
	/** 错误按钮 */
	private Button loadRetryButton, serviceRetryButton;
	/** 头部广告层 */
	private ExpressHeaderLayout headerLayout;
	/** 是否没有更多数据 */
	boolean noMoreData = false;

	BaseActivity activity;
	ExpressJobAdapter adapter;
	/**
	 * Mode of the latest requestJobs call; each JobListHandler copies it when created.
	 */
	private int loadMode = 0;
	private RelativeLayout meLayout;
	private HttpClient apiClient = null;
	private LinearLayout menuLayout;
	/** 上次数据加载时间 */
	private long lastLoadTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment instance outlives configuration changes, but onCreateView still runs again
		// and rebuilds the views and adapter.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.act_express, container, false);
		activity = (BaseActivity) getActivity();
		// bindViews must run first because initViews and loadData use the views it looks up.
		bindViews(v);
		initViews();
		// initViews has just set lastLoadTime to 0, so this non-forced load always passes the
		// one-hour check and fetches.
		loadData(false, 0);
		return v;
	}

	private void bindViews(View v) {
		
		AppPrefs.init(activity);
		listView = (PullToRefreshListView) v.findViewById(R.id.lv_express_job);
		// The header is inflated against the inner ListView so its layout params suit a list row,
		// but it is not attached here; initViews adds it as a header view.
		headerLayout = (ExpressHeaderLayout) LayoutInflater.from(activity).inflate(R.layout.act_express_header_layout, listView.getRefreshableView(), false);
		cityLayout = v.findViewById(R.id.ll_city);
		cityText = (TextView) v.findViewById(R.id.tv_city);
		meAvatar = (SimpleDraweeView) v.findViewById(R.id.iv_me);
		returnTopButton = (ImageView) v.findViewById(R.id.iv_returnTop);
		slidingMenu = ((SlidingFragmentActivity) getActivity()).getSlidingMenu();
		meAvatar.setOnClickListener(this);
		returnTopButton.setOnClickListener(this);
		loadingLayout = (RelativeLayout) v.findViewById(R.id.loading);
		emptyLayout = (RelativeLayout) v.findViewById(R.id.loading_null);
		// This is a separate view from emptyLayout even though it has the same id: it is looked up
		// inside the header, while emptyLayout comes from the fragment root.
		headerEmptyLayout = (RelativeLayout) headerLayout.findViewById(R.id.loading_null);
		menuLayout = (LinearLayout)headerLayout.findViewById(R.id.layout_express_menu);
		networkErrorLayout = (RelativeLayout) v.findViewById(R.id.loading_network_failture);
		serviceErrorLayout = (RelativeLayout) v.findViewById(R.id.loading_service_terminal);
		serviceRetryButton = (Button) serviceErrorLayout.findViewById(R.id.loadServiceBtn);
		loadRetryButton = (Button) v.findViewById(R.id.loadBtn);
		loadingDialog = new LoadingDialog(activity);
		meLayout = (RelativeLayout) v.findViewById(R.id.rl_me);
		// INVISIBLE hides the avatar area but keeps its space in the layout.
		if (AppUtil.isMenuDisabled(activity)) {
			meLayout.setVisibility(View.INVISIBLE);
			slidingMenu.a(false);
		}
	}

	private void initViews() {
		// 传递上下文对象
		headerLayout.setActivity((IndexActivity)getActivity());
		
		cityLayout.setOnClickListener(this);
		apiClient = new HttpClient();
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().addHeaderView(headerLayout);
		
		listView.setOnRefreshListener(new PullRefreshListener());
		listView.setOnItemClickListener(new JobItemClickListener(this));
		adapter = new ExpressJobAdapter(activity);
		// The new adapter starts empty, so the next non-forced load must not be skipped.
		lastLoadTime = 0;
		listView.setAdapter(adapter);
		loadRetryButton.setOnClickListener(this);
		serviceRetryButton.setOnClickListener(this);
		setScrollListener(listView.getRefreshableView());
	}

	/**
	 * When refresh is true the load is forced and mode is passed through to requestJobs. Otherwise
	 * it fetches with mode 0 only when the last load is at least an hour old. For example, with
	 * lastLoadTime 0 any current time is outside the window, so it loads. The timestamp is set
	 * before the request, so a failed request still counts as a load for the next hour.
	 */
	private void loadData(boolean refresh, int mode) {
		
		if(refresh){
			lastLoadTime = System.currentTimeMillis();
			headerLayout.setEmptyLayout(emptyLayout);
			// When City.isExpress() is false, no request is made. The adapter is cleared and the
			// empty view is shown instead.
			if (City.isExpress()) {
				requestJobs(mode);
			} else {
				showEmptyList();
				adapter.setData(null);
			}
		}else{
			// 距上次加载超过一小时才重新加载
			if(!DateUtils.isWithin(lastLoadTime, System.currentTimeMillis(), 3600000L)){
				lastLoadTime = System.currentTimeMillis();
				headerLayout.setEmptyLayout(emptyLayout);
				if (City.isExpress()) {
					requestJobs(0);
				} else {
					showEmptyList();
					adapter.setData(null);
				}
			}
		}
		
	}

	@Override
	public void onStart() {
		super.onStart();
		// A user id of 0 is treated as no signed-in user, so the bundled resource image is shown
		// instead of the user icon.
		if (AppPrefs.getUserId() != 0) {
			loadImage(AppPrefs.getUserIcon(), meAvatar, true);
		}
		else {
			loadImage("res:///2130837696", meAvatar, true);
		}
		if (!AppState.skipAutoRefresh) {
			loadData(false, 0);
			AppState.skipAutoRefresh = false;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActDiscovery"); // 统计页面
		MobclickAgent.onResume(this.activity);

		// Falls back to the fixed city name when no city is saved or the saved city's name is null
		// or empty.
		City c = AppPrefs.getCity();
		String cName = "";
		if (c != null){
			cName = c.getName();
		}
		if (cName != null && !"".equals(cName)){
			cityText.setText(cName);
		}
		else{
			cityText.setText("合肥市");
		}
		
		// A refresh requested elsewhere through AppState forces a reload here, and the flag is
		// cleared so it runs only once.
		if (AppState.needRefreshExpress()) {
			loadData(true, 0);
			AppState.refreshExpress = false;
		}

		AppState.pageResetPending = false;
	}

	@Override
	public void onDestroy() {
		// Clears the header's activity reference before the fragment is torn down.
		headerLayout.setActivity((IndexActivity) null);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActDiscovery");
		MobclickAgent.onPause(activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			data.getStringExtra("login");
		}

		switch (requestCode) {
		// 3 matches the request code that onClick uses when it starts the city picker. The chosen
		// City comes back in the "city" extra.
		case 3:
			if (data == null) {
				break;
			}
			City c = (City) data.getSerializableExtra("city");
			if (c != null) {
				AppPrefs.saveCity(c);
				String name = c.getName();
				cityText.setText(name);
				// request Data
				loadData(true, 0);
				// Both AppState flags tell other code that shares AppState that the city has
				// changed.
				AppState.expressCityChanged = true;
				AppState.cityChangedForList = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs only for replies with code 200. A list shorter than the page size of 5 marks the end of
	 * the data. For example, page 1 returning 5 items sets pageNum to 2 and leaves noMoreData
	 * false, while returning 3 items also sets noMoreData. A null list leaves both unchanged.
	 * Modes 0 and 1 replace the adapter data, and mode 2 appends; an empty page in mode 2 leaves
	 * the list as it is.
	 */
	private void onJobsLoaded(List<JobItem> list, int mode, int dataSize, int page) {

		if(list != null && list.size() > 0){
			pageNum = page + 1;
		}
		if (list != null && list.size() < 5){
			noMoreData = true;
		}
		adapter.setTotal(dataSize);
		switch (mode) {
		case 0:
		case 1:
			if (list != null && list.size() > 0) {
				adapter.setData(list);
				showJobList();
			} else {
				adapter.setData(null);
				showEmptyList();
			}
			break;
		case 2:
			if (list == null || list.size() <= 0) {
				break;
			} else {
				adapter.addData(list);
			}
			break;
		default:
			break;
		}
		
	}

	private void requestJobs(int mode) {
		
		// With no network the refresh indicator is stopped. The error page appears only for modes
		// 0 and 1, so a failed pull-up keeps the rows already loaded.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// 显示等待提示
			if (mode == 0) {
				loadingDialog.show();
			}
			// The handler copies this field when it is created, so a newer request does not
			// change how an earlier response in flight is handled.
			this.loadMode = mode;
			// 设置请求参数
			RequestParams params = new RequestParams();
			City c = AppPrefs.getCity();
			// Sends city id 0 when no city is saved.
			params.add("cityId", String.valueOf(c != null ? c.getId() : 0));
			// set pos
			params.add("lon", String.valueOf(LocationData.longitude));
			params.add("lat", String.valueOf(LocationData.latitude));
			// A first load or a pull-down starts again from page 1 and clears the end-of-data
			// flag. A pull-up uses the page onJobsLoaded advanced to.
			if (mode == 1 || mode == 0){
				noMoreData = false;
				pageNum = 1;
				params.add("pageNum", String.valueOf(pageNum));
			}
			else {
				params.add("pageNum", String.valueOf(pageNum));
			}
			params.add("pageSize", String.valueOf(5));// 每页5条
			// The page number is passed to the handler so onJobsLoaded can compute the next page
			// from the page that was actually requested.
			apiClient.request(ServerConfig.buildUrl(ServerConfig.expressJobHomeListPath), params, new JobListHandler(pageNum));
		} else {

			onRequestFinished();
			if (mode != 2) {
				showNetworkError();
			}
		}

	}

	final void onRequestFinished() {
		// new Handler() binds to the calling thread's Looper, so StopRefreshTask runs after the
		// current callback returns rather than inside it.
		new Handler().post(new StopRefreshTask(this));
	}

	class JobListHandler extends HttpClient.JsonResponseHandler {

		private int page;
		private int mode = loadMode;

		public JobListHandler(int page) {
			this.page = page;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String error, Throwable arg3) {

			// Only a first load (mode 0) replaces the screen with the service-error view. A failed
			// pull keeps the current list.
			if (mode == 0) {
				showServiceError();
			}
			loadingDialog.dismiss();
			onRequestFinished();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String content) {

			UpgradeDialog c = new UpgradeDialog(activity);
			c.showDialog();
			loadingDialog.dismiss();
			showEmptyList();
			onRequestFinished();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			try {
				JobListResultType reType = new JobListResultType(this);
				Gson gson = new Gson();
				ResponseResult result;
				// The reply is parsed with the JobListResultType token, so on code 200 getData
				// holds a HomeJobResult. getT is passed on as the total count for the adapter.
				result = gson.fromJson(content, reType.getType());
				loadingDialog.dismiss();
				Logger.log("保送:::",content);
				if (StringUtils.isEmpty((Object) content)) {
					showEmptyList();
				}

				if (result.getCode() == 200) {
					HomeJobResult data = (HomeJobResult) result.getData();

					onJobsLoaded(data.getList(), mode, data.getT(), page);
				} else {
					Toast.makeText(activity, result.getCodeInfo(), Toast.LENGTH_SHORT).show();

				}

			} catch (Exception e) {
				showEmptyList();
			} finally {
				onRequestFinished();
			}

		}
	}

	private void setScrollListener(ListView rv) {
		rv.setOnScrollListener(new ReturnTopScrollListener(this, rv));
	}


	/**
	 * Pull down forces a reload in mode 1, with no dialog, only when City.isExpress() is true;
	 * otherwise it just stops the indicator. Pull up asks for the next page unless the last page
	 * was short.
	 */
	private class PullRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {

			if (City.isExpress()){
				loadData(true,1);
				}else{
				onRequestFinished();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (noMoreData) {
				onRequestFinished();
			} else {
				requestJobs(2);
			}

		}
	}

	@Override
	protected void lazyLoad() {
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_city:
			Intent intent = new Intent(activity, Act_City.class);
			startActivityForResult(intent, 3);
			MobclickAgent.onEvent(activity, "tag_express_change_city");
			Logger.e("mobclickAgent", "tag_express_change_city");
			break;
		case R.id.iv_me:
			if (!AppUtil.isMenuDisabled(activity)) {
				slidingMenu.f(true);
			}
			break;
		case R.id.iv_returnTop:
			// Hides the button and jumps to position 0, which is the banner header row.
			returnTopButton.setVisibility(View.GONE);
			listView.getRefreshableView().setSelection(0);
			break;
		case R.id.loadBtn:
			loadData(true,0);
		case R.id.loadNullBtn:
		case R.id.loadServiceBtn:
			loadData(true,0);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the whole list, header included, and shows the fragment-level empty view.
	 * EmptyCheckHandler calls it when no banners come back.
	 */
	public void showNoDataView() {
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppState.networkAvailable = true;
	}
	
	/**
	 * Keeps the list and header visible with the header's empty placeholder. When the network is
	 * up and a city is saved, it also requests the banner list, and EmptyCheckHandler decides
	 * whether to switch to the full no-data view.
	 */
	public void showEmptyList() {
		listView.setVisibility(View.VISIBLE);
		headerEmptyLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppState.networkAvailable = true;
		if (NetworkUtil.isNetworkAvailable(activity)) {
			RequestParams params = new RequestParams();
			if (AppPrefs.getCity() != null) {
				params.put("cityId", AppPrefs.getCity().getId());
				apiClient.request(ServerConfig.buildUrl(ServerConfig.bannerListPosition3Path), params,new EmptyCheckHandler());
				}
			}
	}

	public void showNetworkError() {
		networkErrorLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		// This is the only view switch that marks the network as unavailable in AppState;
		// showServiceError leaves the flag as it is.
		AppState.networkAvailable = false;
	}

	public void showJobList() {
		
		// Restores both pull directions, since showJobListNoPull may have disabled them.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		headerEmptyLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppState.networkAvailable = true;
	}

	public void showJobListNoPull() { // 禁用上下拉刷新
		listView.setVisibility(View.VISIBLE);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppState.networkAvailable = true;
	}

	public void showServiceError() {
		serviceErrorLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
	}

	/****
	 * 此Handler只用来请求头部广告，无数据时显示空页面
	 */
	class EmptyCheckHandler extends HttpClient.JsonResponseHandler{

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
		}

		@Override
		public void onForceUpdate(int arg0, Header[] arg1, String arg2) {
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String content) {
			Logger.log("保送  的  广告::》》",content+"????" );
			try{
				AdListResultType reType = new AdListResultType(this);
				Gson gson = new Gson();
				ResponseResult result;
				result = gson.fromJson(content, reType.getType());
				
				// With code 200 the data is read as a plain list, and an empty list replaces the
				// screen with showNoDataView. Any other code shows the server message, and
				// exceptions are only printed, leaving the current view in place.
				if(result.getCode() == 200){
					List list = (List)result.getData();
					if(list.size() <= 0){
						showNoDataView();
					}
					
				}else{
					ToastHelper.show(activity,result.getCodeInfo());
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}

}
