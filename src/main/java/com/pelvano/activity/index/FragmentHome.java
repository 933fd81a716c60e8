/*
 * Drives the home screen: a pull-to-refresh list of jobs for the saved city, fetched ten per page,
 * with a header of shortcut entries, a city picker, a one-time guide dialog and error panels.
 * refresh starts either a paged job request, when a city is saved, or a request to the
 * city-coordinate endpoint with the coordinates held by LocationHolder. loadPage records the load
 * mode and page in fields, and JobListHandler passes the parsed response to onJobsLoaded, which
 * replaces or extends the job adapter's items. The show* methods switch between the job list, the
 * nearby adapter and the error panels, and lifecycle callbacks read and clear AppState flags to
 * decide whether coming back to the screen reloads it.
 */
package com.pelvano.activity.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.pelvano.activity.HotJobsActivity;
import com.pelvano.activity.MapActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.SearchWorksActivity;
import com.pelvano.activity.lazyhome.LazyHomeActivity;
import com.pelvano.activity.location.LocationHolder;
import com.pelvano.adapter.ExpressListAdapter;
import com.pelvano.adapter.JobItemAdapter;
import com.pelvano.dialog.GuideDialog;
import com.pelvano.dto.City;
import com.pelvano.dto.HomeJobResult;
import com.pelvano.dto.JobItem;
import com.pelvano.dto.ResponseResult;
import com.pelvano.protocol.ProtocolRouter;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.AppState;
import com.pelvano.util.AppUtils;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.Logger;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;
import com.pelvano.view.HomeHeaderLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FragmentHome extends BaseFragment implements  View.OnClickListener{

	/**
	 * Wall-clock milliseconds of the last forced refresh; in this class it is written only by
	 * refresh.
	 */
	private long lastRefreshTime = 0;
	private HttpClient httpClient ;
	private RelativeLayout nullLayout; 
	private RelativeLayout serviceErrorLayout;
	private RelativeLayout networkErrorLayout;
	private Button nullButton;
	private Button serviceButton;
	private Button retryButton;
	TextView cityText;	//当前城市
	private RelativeLayout hotWorkLayout;
	private RelativeLayout nearbyWorkLayout;
	private RelativeLayout scanLayout;			//扫码入口
	private RelativeLayout searchLayout;		//搜索
	private RelativeLayout meLayout;			//我的信息入口
	private SlidingMenu slidingMenu;
	private LinearLayout cityLayout;		//选择城市入口
	private SimpleDraweeView avatarView;		//头像
	PullToRefreshListView  listView;	//载入列表数据
	ImageView returnTopButton;		//返回顶部按钮
	private List<JobItem> jobItems = new ArrayList<JobItem>();		//已经载入的数据
	private HomeHeaderLayout headerLayout;							//header布局
	
	/**
	 * Next page number to request: reset to 1 by a refresh-mode load and moved to page + 1 only
	 * when a response brings at least one item.
	 */
	protected int pageNum = 1;
	/**
	 * 0 for the first load, LOAD_MODE_REFRESH (1) for a refresh and 2 for loading more;
	 * onJobsLoaded chooses between replacing and appending by this value.
	 */
	protected int loadMode = 0;
	/**
	 * Set when a page returns fewer than 10 items; while it holds, pulling up sends no request,
	 * and a refresh-mode load clears it.
	 */
	protected boolean noMoreData = false;
	/**
	 * True when the current load came from pulling down, false when it came from pulling up.
	 */
	protected boolean pullDown = true;
	private GuideDialog guideDialog;
	JobItemAdapter jobAdapter;
	ExpressListAdapter nearbyAdapter;
	LinearLayout loadingLayout;
	BaseActivity activity;
	private final static int LOAD_MODE_REFRESH = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is kept across activity recreation, so paging fields and adapters persist
		// while onCreateView builds new views and a new HttpClient.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 View rootView = inflater.inflate(R.layout.act_home, container, false);
		 // The host must be a BaseActivity, and initViews also casts it to
		 // SlidingFragmentActivity; any other host throws ClassCastException here.
		 activity = (BaseActivity) getActivity();
		httpClient  = new HttpClient();
		initViews(rootView);
		// Starts the first load as soon as the views exist; onStart then starts another unless
		// AppState.skipHomeRefresh is set.
		refresh(true);
		Logger.e("Act_Home", "onCreate");
		return rootView;
	}

	private void initViews(View rootView){
		//初始化右侧引导图
		if (AppPrefs.getIndexGuide() == 0 && !AppState.indexGuideShown) {
			guideDialog = new GuideDialog(activity);
			guideDialog.show();
			AppPrefs.setIndexGuide(1);
			AppState.indexGuideShown = true;
			guideDialog.setTouchListener(guideDialog);
		}
		// Inflated without a parent because it is added as the list's header view below; the
		// empty-state panel is looked up inside this header, not the root view.
		headerLayout = (HomeHeaderLayout) LayoutInflater.from(activity).inflate(R.layout.home_header_layout, null);
		
		hotWorkLayout = (RelativeLayout)headerLayout.findViewById(R.id.rl_hotWork);
		nearbyWorkLayout = (RelativeLayout)headerLayout.findViewById(R.id.rl_nearbyWork);
		scanLayout = (RelativeLayout)headerLayout.findViewById(R.id.rl_scan);
		searchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_index_search);
		hotWorkLayout.setOnClickListener(this);
		nearbyWorkLayout.setOnClickListener(this);
		scanLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		
		meLayout = (RelativeLayout)rootView.findViewById(R.id.rl_me);
		slidingMenu=((SlidingFragmentActivity)getActivity()).getSlidingMenu();
		// On devices where isAndroid5 holds, the avatar entry is hidden and the sliding menu is
		// disabled; onClick makes the same check before opening the menu.
		if(AppUtils.isAndroid5(activity)){
			meLayout.setVisibility(View.GONE);
			slidingMenu.setSlidingEnabled(false);
		}
		//选择城市入口
		cityLayout = (LinearLayout)rootView.findViewById(R.id.ll_city);
		cityLayout.setOnClickListener(this);
		
		//个人信息入口
		avatarView = (SimpleDraweeView)rootView.findViewById(R.id.iv_me);
		returnTopButton = (ImageView)rootView.findViewById(R.id.iv_returnTop);
		avatarView.setOnClickListener(this);
		returnTopButton.setOnClickListener(this);
		
		cityText = (TextView)rootView.findViewById(R.id.tv_city);
		nullLayout = (RelativeLayout)headerLayout.findViewById(R.id.loading_null);
		networkErrorLayout = (RelativeLayout)rootView.findViewById(R.id.loading_network_failture);
		serviceErrorLayout = (RelativeLayout)rootView.findViewById(R.id.loading_service_terminal);
		
		nullButton = (Button)nullLayout.findViewById(R.id.loadNullBtn);
		serviceButton = (Button)serviceErrorLayout.findViewById(R.id.loadServiceBtn);
		retryButton = (Button)networkErrorLayout.findViewById(R.id.loadBtn);
		nullButton.setOnClickListener(this);
		serviceButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		//init jobs
		listView = (PullToRefreshListView)rootView.findViewById(R.id.list_home);
		// BOTH enables pull-down to refresh and pull-up to load the next page, handled by
		// RefreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().addHeaderView(headerLayout);
		jobAdapter = new JobItemAdapter(activity);
		listView.setAdapter(jobAdapter);
		listView.setOnItemClickListener(new HomeItemClickListener(this));
		bindScrollListener(listView.getRefreshableView());
		listView.setOnRefreshListener(new RefreshListener());
		// Gets the list and header so it can be swapped in by showNearbyList when there are no
		// jobs to show.
		nearbyAdapter = new ExpressListAdapter(getActivity(),listView,headerLayout);
		
	}
	@Override
	public void onStart() {
		Logger.e("Act_Home", "onStart");
		// A logged-in user (non-zero id) gets the saved icon; otherwise a bundled resource URI is
		// shown.
		if(AppPrefs.getUserId() != 0)
			loadImage(AppPrefs.getUserIcon(),avatarView,true);
		else loadImage("res:///2130837710", avatarView,true);
		// A flag set before returning here suppresses this reload once; onResume clears it
		// afterwards, so the order onStart then onResume matters.
		if (!AppState.skipHomeRefresh) {
			refresh(true);
			AppState.skipHomeRefresh = false;
		}
		super.onStart();
	}
  
	
	@Override
	public void onStop() {
		Logger.e("Act_Home", "onStop");
		super.onStop();
	}
	@Override
	public void onDestroy() {
		httpClient.cancelRequests();
		Logger.e("Act_Home", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		City city = AppPrefs.getCity();
		String cityString = "";
		if(city != null){
			cityString = city.getName();
		}
		// A missing city or an empty name falls back to the default city label.
		if(cityString != null && !"".equals(cityString)) {
			cityText.setText(cityString);
		} else {
			cityText.setText("合肥市");
		}
		//从任意界面回到首页如果需要刷新则刷新数据
		if (AppState.homeNeedRefresh && !AppState.skipHomeRefresh) {
			refresh(true);
			AppState.homeNeedRefresh = false;
			AppState.skipHomeRefresh = false;
		}
		AppState.backToHome = false;
		AppState.skipHomeRefresh = false;
	}
	
	private void refresh(boolean forceReload) {
		// A false argument does nothing.
		if(forceReload) {
			lastRefreshTime = System.currentTimeMillis();
			headerLayout.reload();
			// Without a saved city the page cannot carry a cityId, so the city is looked up from
			// the device coordinates first.
			if (AppPrefs.getCity() != null) {
				loadPage(LOAD_MODE_REFRESH);
			}else {
				loadNearbyJobs(LocationHolder.longitude,LocationHolder.latitude);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 3 is the city picker started from onClick; request 1 falls through to result
		// routing, and any other code returns without routing.
		switch(requestCode) {
		case 1:
			break;
		case 3:
			if(data != null) {
				City city = (City)data.getSerializableExtra("city");
				if(city != null) {
					AppPrefs.saveCity(city);
					String cityStr = city.getName();
					cityText.setText(cityStr);
					refresh(true);
					AppState.expressCityChanged = true;
					AppState.jobsNeedRefresh = true;
				}
			}
			break;
		default:
			return;
		}
		// For requests 1 and 3 with RESULT_OK, a non-empty "result" string extra is parsed and
		// routed by ProtocolRouter.
		if(this.activity.RESULT_OK == resultCode){
	       Bundle bundle = data.getExtras();
	       if(null != bundle){
	    	   String result = bundle.getString("result");
	    	   Logger.e("yimi", "result:"+result);
				if (!TextUtils.isEmpty(result)) {
					ProtocolRouter.route(this.activity, ProtocolRouter.parse(result));
				}
	       }
	     }
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ll_city:
			// Request code 3 is what onActivityResult matches to save the chosen city and reload.
			startActivityForResult(new Intent(activity, Act_City.class), 3);
			MobclickAgent.onEvent(activity,"home_change_city");
			Logger.e("mobClickAgent", "home_change_city");
			break;
		case R.id.iv_me:
			// 启动个人中心页面
			if(!AppUtils.isAndroid5(activity)){
			   slidingMenu.showMenu(true);
			}
			break;
		case R.id.rl_index_search:
			SearchWorksActivity.start(activity);
			break;
		case R.id.iv_returnTop:
			//返回置顶
			returnTopButton.setVisibility(View.GONE);
			listView.getRefreshableView().setSelection(0);
			break;
		case R.id.rl_hotWork:
			// 启动热门打工页面
			HotJobsActivity.start(activity);
			break;
		case R.id.rl_nearbyWork:
			// 启动附近打工页面
			MapActivity.start(activity);
			break;
		case R.id.rl_scan:
			// 启动扫一扫页面
			startActivity(new Intent(activity, LazyHomeActivity.class));
			break;
		// Both retry buttons reload from page 1 regardless of the previous mode.
		case R.id.loadBtn:
		case R.id.loadServiceBtn:
			loadPage(LOAD_MODE_REFRESH);
			break;
		}
	}

	private void bindScrollListener(ListView lv){
		lv.setOnScrollListener(new HomeScrollListener(this,lv));
	}
	
	private class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			pullDown = true;
			refresh(true);
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			pullDown = false;
			// Once a short page has been seen, pulling up only runs showEmptyOrStop instead of
			// requesting again.
			if(noMoreData){
				showEmptyOrStop();
			}else {
				loadPage(2);
			}
		}
	}
	/**
	 * Without a network it shows the network error panel instead of requesting. Example: a refresh
	 * sends pageNum=1, pageSize=10; a 10-item reply sets pageNum to 2, so the next pull-up sends
	 * pageNum=2; a 4-item reply then sets pageNum to 3 and noMoreData to true.
	 */
	void loadPage(int mode) {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			City city =  AppPrefs.getCity();
			int cityId = 0;
			if(city != null){
				cityId = city.getId();
			}
			// Must be set before the handler is built, because JobListHandler copies loadMode when
			// it is constructed.
			loadMode = mode;
			RequestParams params = new RequestParams();
			// Modes 0 and 1 restart paging; mode 2 sends the pageNum left by the last non-empty
			// response.
			if(mode == LOAD_MODE_REFRESH || mode == 0) {
				this.noMoreData = false;
				pageNum = 1;
				params.add("pageNum", "" + pageNum);
			} else {
				params.add("pageNum", "" + pageNum);
			}
			params.add("pageSize", "" + 10);
			params.add("cityId", String.valueOf(cityId));
			httpClient.request(ServerConfig.buildUrl(ServerConfig.jobHomePath), params, new JobListHandler(pageNum));
		} else {
			showEmptyOrStop();
			showNetworkError();
		}
	}

	/**
	 * Handler() binds to the calling thread's looper, so HomeRefreshRunnable runs after the
	 * current callback returns rather than inside it.
	 */
	protected void showEmptyOrStop(){
		new Handler().post(new HomeRefreshRunnable(this));
	}
	
	@Override
	protected void fetchData() {
		
	}
	/*
	 * 首页获取附近的工作
	 */
	protected void loadNearbyJobs(double longitude,double latitude) {
		// Without a network only showEmptyOrStop runs; unlike loadPage, no error panel is shown.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			RequestParams params = new RequestParams();
			params.add("lon", ""+longitude);
			params.add("lat", ""+latitude);
			httpClient.request(ServerConfig.buildUrl(ServerConfig.cityCoordinatePath), params, new CityResponseHandler(this));
		} else {
			showEmptyOrStop();
		}
	}
	/*
	 * 显示网络异常
	 */
	private void showNetworkError() {
		networkErrorLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		nullLayout.setVisibility(View.GONE);
		// listShown is true only while the job adapter is displayed, and showJobList is the
		// only method here that sets it.
		AppState.listShown = false;
	}

	/*
	 * 显示列表信息
	 */
	private void showJobList() {
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(jobAdapter);
		nullLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppState.listShown = true;
	}
	@SuppressLint("NewApi")
	private void showNearbyList() {
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(nearbyAdapter);
		nullLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppState.listShown = false;
	}
	/*
	 * 显示服务器异常
	 */
	private void showServiceError() {
		serviceErrorLayout.setVisibility(View.VISIBLE);
		nullLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppState.listShown = false;
	}
	
	/**
	 * Each request gets its own handler, so its page and mode stay fixed even if later loads
	 * change the fragment's fields.
	 */
	class JobListHandler extends HttpClient.JsonResponseHandler {
		/**
		 * The page number this request asked for; onJobsLoaded derives the next pageNum from it.
		 */
		private int page;
		// The fragment's mode when this handler's request was sent.
		private final int mode = FragmentHome.this.loadMode;
		
		public JobListHandler(int page) {
			this.page = page;
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
			/*
			 * 服务器异常
			 */
			if (mode == 0 || mode == LOAD_MODE_REFRESH) {
				showServiceError();
			}
			showEmptyOrStop();
		}
		
		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String responseBody) {
			showNearbyList();
			showEmptyOrStop();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseBody) {
			try {
			    ResponseResult<HomeJobResult> result = new Gson().fromJson(responseBody, new HomeJobToken(this).getType());
			    Logger.log("dayede", responseBody);
			    if (result.getCode() == 200) {
				     // Restores the mode of this request before onJobsLoaded reads the field,
				     // since a later loadPage call may have overwritten it.
				     FragmentHome.this.loadMode = mode;
				     AppState.jobsLoaded = true;
			         HomeJobResult data = result.getData();
				     onJobsLoaded(data.getList(), data.getCount(), data.getT(),page);
			    }else{
			    	Toast.makeText(activity, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
			    }
		    } catch (Exception e) {
		    	showNearbyList();
				e.printStackTrace();
		    } finally {
		    	// Runs on every path, including a non-200 code, so each response ends with
		    	// showEmptyOrStop.
		    	showEmptyOrStop();
		    }
		}
	}
	
	
	/**
	 * Updates paging state from the reply, then replaces (modes 0 and 1) or extends (mode 2) the
	 * adapter's items and scrolls relative to the new items.
	 */
	private void onJobsLoaded(List<JobItem> jobs, int count, int t, int page) {
		if(jobs != null && jobs.size() > 0) {
			pageNum = page + 1;
		}
		// A full page of exactly 10 keeps paging open; a null list leaves noMoreData unchanged.
		if (jobs != null && jobs.size() < 10) {
			noMoreData = true;
		}
		// The fragment's loadMode field: 0, LOAD_MODE_REFRESH or 2.
		switch (this.loadMode) {
		case 0:	//第一次加载
		case LOAD_MODE_REFRESH:	//下拉刷新
			if (jobs!=null&&jobs.size()>0) {
				jobAdapter.setItems(jobs);
				showJobList();
			} else {
				showNearbyList();
			}
			break;
		// An empty load-more keeps the current items and list as they are.
		case 2:	//加载更多
			if(jobs!=null&&jobs.size()>0){
				jobAdapter.addItems(jobs);
				showJobList();
			}
			break;
		}
		jobAdapter.setCurrentTime(t);
		jobAdapter.notifyDataSetChanged();
		// Example: after appending 10 items to 10 existing ones, getCount is 20, so the selection
		// goes to 20 - 10 - 3 = 7.
		listView.getRefreshableView().setSelection(jobAdapter.getCount() - jobs.size() - 3);
	}
	
	
}
