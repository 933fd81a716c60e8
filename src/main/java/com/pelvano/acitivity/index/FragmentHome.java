/*
 * Home screen fragment that shows a pull-to-refresh list of jobs for the saved city. Above the
 * list sit header shortcuts, a city switcher and an avatar, and three views stand in for the list
 * when it is empty, the service fails or the network is down. The view setup starts loadHome,
 * which sends a paged request through requestJobs when a city is saved, or else a nearby request
 * with default coordinates. JobResponseHandler parses each paged reply and hands it to
 * onJobsLoaded. The fields pageNum, loadMode and noMoreData are shared by requestJobs,
 * onJobsLoaded and RefreshListener, and AppState flags control reloads across lifecycle callbacks.
 */
package com.pelvano.acitivity.index;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.google.gson.Gson;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.Act_City;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.CaptureActivity;
import com.pelvano.activity.HotJobsActivity;
import com.pelvano.activity.LocationData;
import com.pelvano.activity.MapActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.SearchWorksActivity;
import com.pelvano.adapter.JobListAdapter;
import com.pelvano.dialog.WelcomeDialog;
import com.pelvano.dto.City;
import com.pelvano.dto.HomeJobResult;
import com.pelvano.dto.JobItem;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.AppState;
import com.pelvano.util.AppUtil;
import com.pelvano.protocol.ProtocolRouter;
import com.pelvano.util.Logger;
import com.pelvano.util.NetworkUtil;
import com.pelvano.view.HomeHeaderLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FragmentHome extends BaseFragment implements View.OnClickListener {
	
	/**
	 * onActivityResult breaks out of its switch for this code, so the RESULT_OK branch below the
	 * switch handles the scanner's reply; the city picker instead uses the literal 3.
	 */
	private static final int REQUEST_CODE_SCAN = 1;//扫描二维码请求码
	
	private SlidingMenu slidingMenu;
	private WelcomeDialog guideDialog;
	/**
	 * Set by casting getActivity() in onCreateView; initViews also casts the host to
	 * SlidingFragmentActivity, so the host activity must be both types.
	 */
	BaseActivity server_activity;//生命周期类，方便结束当前页面，和启动其他页面
	private HomeHeaderLayout headerLayout;//头部布局,包含热门兼职、附近兼职、扫描按钮
	PullToRefreshListView server_pulllistview;//下拉刷新可以显示上拉下拉两种状态上拉时加载服务器数据，下拉可以刷新整个listview
	JobListAdapter server_adapter;//listview的适配器
	private LinearLayout cityLayout;//点击切换城市的按钮
	TextView cityText;//实现切换地点的文本框
	private HttpClient httpClient;//向服务器发送http请求的类
	
	private RelativeLayout nullLayout;//无数据时显示的布局
    private RelativeLayout serviceErrorLayout;//服务异常时显示的布局
    private RelativeLayout networkErrorLayout;//网络异常时显示的布局
    private Button nullButton;//请求重新加载的按钮
    private Button serviceButton;//服务异常页面的重新加载按钮
    private Button networkButton;//网络异常页面的重新加载按钮
    private RelativeLayout hotWorkLayout;//进入热门兼职的 按钮
	private RelativeLayout nearbyWorkLayout;//进入地图页面的按钮
	private RelativeLayout scanLayout;//进入扫描功能的按钮
	private RelativeLayout searchLayout;//进入搜索功能的按钮
	private RelativeLayout meLayout;//进入个人中心的按钮
	private SimpleDraweeView avatarView;//用户头像
	
	ImageView returnTopView;//返回顶部按钮
    /**
     * 上次刷新时间
     */
	private long lastRefreshTime = 0;
    /**
     * 分页--页码值
     */
    protected int pageNum = 1;
    /**
     * 分页--加载方式， 0: 初始化，1: 下拉刷新， 2: 上拉加载更多
     */
	protected int loadMode = 0;
    /**
     * 分页--没有更多数据可供加载
     */
    protected boolean noMoreData = false;
    /**
     * 分页--是否在下拉刷新操作
     */
	protected boolean isPullDown = true;
	private List<JobItem> jobItems = new ArrayList<JobItem>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps fields such as pageNum and the adapter across configuration
		// changes, though onCreateView still rebuilds every view and issues a new first-page load.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.act_home, container, false);
		
		server_activity =(BaseActivity)this.getActivity();
		// One client per created view; onDestroy cancels its pending requests.
		httpClient = new HttpClient();
		initViews(view);//初始化字段和相关动作
		// onStart may call loadHome again right after this unless AppState.homeLoading is set.
		loadHome(true);//初始化首页的fragment
		
        Logger.e("Act_Home", "onCreate");
        return view;
		
	}
	@Override
	protected void onSetupExtra() {
	}
	private void initViews(View view) {
    	
		//新用户第一次进入的时候弹出操作指南
        if (AppPrefs.getIndexGuide() == 0 && !AppState.indexGuideShown) {
            guideDialog = new WelcomeDialog(server_activity);
            guideDialog.show();//显示dialoig
            AppPrefs.setIndexGuide(1);
            AppState.indexGuideShown = true;
            guideDialog.attach(guideDialog);
            AppPrefs.getIndexGuide();
        }
    	
    	//加载头部布局
        headerLayout = (HomeHeaderLayout) LayoutInflater.from(server_activity).inflate(R.layout.home_header_layout, null);
        
        //4个按钮的初始化
        //热门兼职的 按钮
    	hotWorkLayout = (RelativeLayout) headerLayout.findViewById(R.id.rl_hotWork);
    	//进入地图页面的按钮
    	nearbyWorkLayout = (RelativeLayout) headerLayout.findViewById(R.id.rl_nearbyWork);
    	//进入扫描功能的按钮
    	scanLayout = (RelativeLayout) headerLayout.findViewById(R.id.rl_scan);
    	
    	searchLayout = (RelativeLayout) view.findViewById(R.id.rl_index_search);//进入搜索功能的按钮
        
        hotWorkLayout.setOnClickListener(this);
        nearbyWorkLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        
        
        meLayout = (RelativeLayout) view.findViewById(R.id.rl_me);//进入个人中心的按钮
        // The sliding menu comes from the host activity; the avatar click handler below uses it
        // again.
        slidingMenu = ((SlidingFragmentActivity)getActivity()).a();
        
        // The same check is repeated in onClick for the avatar, so the menu cannot be opened
        // through that path when it is disabled.
        if (AppUtil.isMenuDisabled(server_activity)) {//隐藏个人icon，并取消个人中心功能
        	meLayout.setVisibility(View.GONE);
            slidingMenu.a(false);
        }
        
        cityLayout = (LinearLayout) view.findViewById(R.id.ll_city);//点击切换城市的按钮
        
        cityLayout.setOnClickListener(this);
        
        avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_me);//用户头像
        returnTopView = (ImageView) view.findViewById(R.id.iv_returnTop);//返回顶部按钮
        avatarView.setOnClickListener(this);
        returnTopView.setOnClickListener(this);
        cityText = (TextView)view.findViewById(R.id.tv_city);
        
        nullLayout = (RelativeLayout) headerLayout.findViewById(R.id.loading_null);//无数据时显示的布局
        networkErrorLayout = (RelativeLayout) view.findViewById(R.id.loading_network_failture);//网络异常时显示的布局
        serviceErrorLayout = (RelativeLayout) view.findViewById(R.id.loading_service_terminal);//服务异常时显示的布局
        nullButton = (Button) nullLayout.findViewById(R.id.loadNullBtn);//请求重新加载的按钮
        serviceButton = (Button) serviceErrorLayout.findViewById(R.id.loadServiceBtn);//服务异常页面的重新加载按钮
        networkButton = (Button) networkErrorLayout.findViewById(R.id.loadBtn);//网络异常页面的重新加载按钮
        nullButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        networkButton.setOnClickListener(this);
        
        
        //第二个的赋值，显示整个页面（下拉和上拉可以刷新这个list view）
    	server_pulllistview = (PullToRefreshListView) view.findViewById(R.id.list_home);
    	// BOTH enables pull-down (full reload through loadHome) and pull-up (next page through
    	// requestJobs(2)), as handled in RefreshListener.
    	server_pulllistview.setMode(PullToRefreshBase.Mode.BOTH);//为list view添加可以刷新机制
    	// Because the header is added before the adapter, list position 0 is the header; the
    	// return-to-top action relies on this.
    	server_pulllistview.getRefreshableView().addHeaderView(headerLayout);//刷新spinner居中headerLayout下方
    	
    	//要添加到list view的整个页面元素（layout）
    	server_adapter = new JobListAdapter(server_activity);
    	server_pulllistview.setAdapter(server_adapter);
		
		server_pulllistview.setOnItemClickListener(new JobItemClickListener2(FragmentHome.this));
		
		bindScrollListener(server_pulllistview.getRefreshableView());
		
		server_pulllistview.setOnRefreshListener(new RefreshListener());
	}
	
	
	
	@Override
	public void onStart() {
		Logger.e("Act_Home", "onStart");
    	// A user id of 0 means no logged-in user, so a bundled resource image is shown instead of
    	// the saved icon.
    	if (AppPrefs.getUserId() != 0) {
    		loadImage(AppPrefs.getUserIcon(), avatarView, true);
        } else {
        	loadImage("res:///2130837696", avatarView, true);
        }
    	
    	// Skips the reload while AppState.homeLoading is true; the flag is then cleared.
    	if (!AppState.homeLoading) {
    		loadHome(true);
    		AppState.homeLoading = false;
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
		// Cancelling outstanding requests keeps late responses from updating views of a destroyed
		// fragment.
		httpClient.cancelAll();
		Logger.e("Act_Home", "onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		City city = AppPrefs.getCity();
		String cityName = "";
		if (city != null) {
			cityName = city.getName();
		}
		
		// A null city or an empty name falls back to the fixed label; loadHome then requests
		// nearby jobs at the default coordinates instead of a city list.
		if (cityName != null && !"".equals(cityName)) {//用户已经选择过城市
			cityText.setText(cityName);
		} else {//用户默认地址为合肥
			cityText.setText("合肥市");
		}
		
		// A reload happens only when AppState asks for one and no home load is marked as running;
		// the request flag is cleared afterwards, and fromOtherPage is cleared on every resume.
		if (AppState.shouldRefreshOnResume()) {
			if (!AppState.homeLoading) {
				loadHome(true);
				AppState.refreshOnResume = false;
				AppState.homeLoading = false;
			}
		}
		AppState.fromOtherPage = false;
	}
	
	/**
	 * Does nothing when autoFresh is false. The nearby branch bypasses requestJobs, so it leaves
	 * pageNum, loadMode and noMoreData unchanged.
	 */
	private void loadHome(boolean autoFresh) {
		if (autoFresh) {
			lastRefreshTime = System.currentTimeMillis();
        	headerLayout.refresh();
        	//用户是否已经选择过城市
        	if (AppPrefs.getCity() != null) {
        		//初始化供list列表加载用的item_job的相关工作
        		requestJobs(1);
        	} else {
        		//初始化供地图加载用的item_job的相关工作
	        	requestNearbyJobs(LocationData.JobConstants.DEFAULT_LON,
	        	LocationData.JobConstants.DEFAULT_LAT);
        	}
        }
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the scanner code and code 3 reach the result handling after the switch; any other
        // request code returns at the default branch.
        switch (requestCode) {
            case REQUEST_CODE_SCAN://扫描二维码
                break;

            // Code 3 matches the literal used when the city view is clicked. The new city is saved
            // before loadHome, so the reload uses its id.
            case 3://请求切换城市
                if (data != null) {
                    City city = (City) data.getSerializableExtra("city");
                    if (city != null) {
                        AppPrefs.saveCity(city);
                        String cityName = city.getName();
                        cityText.setText(cityName);
                        loadHome(true);
                        AppState.expressCityChanged = true;
                        AppState.locationChanged = true;
                    }
                }
                break;

            default:
                return;
        }

        // Runs for both handled codes. A city-picker reply with RESULT_OK but no "result" string
        // is skipped by the isEmpty check, while scanner text is parsed and routed.
        if (resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String requestContent = extras.getString("result");
                Logger.e("yimi", "result:" + requestContent);
                if (!TextUtils.isEmpty(requestContent)) {
                    ProtocolRouter.route(server_activity, ProtocolRouter.parse(requestContent));
                }
            }
        }
    }
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_hotWork://热门兼职
            	HotJobsActivity.start(server_activity);
                break;
            case R.id.rl_nearbyWork://进入地图页面
            	MapActivity.start(server_activity);
                break;
            case R.id.rl_scan://扫描二维码
    			MobclickAgent.onEvent(server_activity, "home_scan");
    			Logger.e("mobClickAgent", "home_scan");
    			Intent intent1 = new Intent();
    			intent1.setClass(server_activity, CaptureActivity.class);
    			// CLEAR_TOP reuses an existing scanner activity in the task and removes the
    			// activities above it instead of stacking a second one.
    			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			// Calling the fragment's startActivityForResult delivers the reply to this
    			// fragment's onActivityResult.
    			startActivityForResult(intent1, REQUEST_CODE_SCAN);
            	break;
            case R.id.rl_index_search:
            	SearchWorksActivity.start(server_activity);
                break;
            case R.id.ll_city://切换城市
            	intent = new Intent(server_activity, Act_City.class);
            	startActivityForResult(intent, 3);
            	MobclickAgent.onEvent(server_activity, "home_change_city");
            	Logger.e("mobClickAgent", "home_change_city");
            	break;
            case R.id.iv_me://头像
            	if (!AppUtil.isMenuDisabled(server_activity)) {
            		slidingMenu.f(true);
				}
                break;
            case R.id.iv_returnTop://返回顶部
                // Selecting position 0 scrolls to the header view, which sits above the first job.
                returnTopView.setVisibility(View.GONE);
                server_pulllistview.getRefreshableView().setSelection(0);
                break;
            // All three retry buttons restart from page 1 in initial mode, which resets noMoreData
            // and pageNum.
            case R.id.loadBtn://重新加载首页
            	requestJobs(1);
                break;
            case R.id.loadServiceBtn:
            	requestJobs(1);
            	break;
            case R.id.loadNullBtn://无数据页面的重新加载按钮
            	requestJobs(1);
            	break;
        }

    }
	
	/**
	 * 绑定List列表滚动监听器
	 */
	private void bindScrollListener(ListView lvJobs) {
		// The listener gets both the fragment and the list it observes.
		lvJobs.setOnScrollListener(new ListScrollListener(FragmentHome.this, lvJobs));
    }
	
	/**
	 * 请求ListView的数据
	 * @param mode 0: 初始化，1: 下拉刷新， 2: 上拉加载更多
	 */
	private void requestJobs(int mode) {
		// When offline, the spinner is stopped and the network error page appears only for modes 0
		// and 1, so a failed load-more keeps the current list on screen.
		if (NetworkUtil.isNetworkAvailable(server_activity)) {
			City _city = AppPrefs.getCity();
			// When no city is saved, cityId 0 is sent.
			int cityId = 0;
			if (_city != null) {
				cityId = _city.getId();
			}
			
			// Stored on the fragment and read by onJobsLoaded when a response arrives, so the mode
			// of the latest request decides whether the data replaces or extends the list.
			loadMode = mode;
			RequestParams params = new RequestParams();
			
			// Initial load and pull-down reset paging to page 1; load-more sends the pageNum that
			// the last successful page advanced to.
			if (mode == 1 || mode == 0) {
				noMoreData = false;
				pageNum = 1;//重新从第一页开始
				params.add("pageNum", "" + pageNum);
			} else {
				params.add("pageNum", "" + pageNum);
			}
			
			// The page size of 10 matches the threshold in onJobsLoaded that decides whether more
			// pages exist.
			params.add("pageSize", "10");
			params.add("cityId", String.valueOf(cityId));
			
			// The handler captures the page number at send time, so onJobsLoaded can advance from
			// the page actually requested.
			httpClient.get(ServerConfig.buildUrl(ServerConfig.jobHomePath), params, new JobResponseHandler(pageNum));
		} else {
			stopRefreshing();
			if (mode != 2) {
				showNetworkError();
			}
		}
	}
	
	/**
	 * Example: if page 3 returns 10 items, pageNum becomes 4 and noMoreData stays false; if it
	 * returns 4 items, pageNum becomes 4 and noMoreData becomes true; if it returns an empty list,
	 * pageNum stays put and noMoreData becomes true. A null list changes neither value.
	 */
	private void onJobsLoaded(List<JobItem> jobs, int count, int t, int requestType) {
		//requestType为请求时的页码
		if (jobs != null && jobs.size() > 0) {
			pageNum = requestType + 1;//可以加载下面一页的jobs了
		}
		if (jobs != null && jobs.size() < 10) {
			noMoreData = true;//本页不足10条，没有更多数据，关闭加载功能
		}
		// In modes 0 and 1 the adapter's data is replaced, or the empty view is shown. In mode 2
		// items are appended, and an empty page leaves the view as it was.
		switch (loadMode) {
	         case 0://第一次加载
	         case 1://用户下拉刷新
	             if (jobs != null && jobs.size() > 0) {//列表里面至少有一个兼职信息实体对象
	                 server_adapter.setData(jobs);
	                 showListView();//显示列表
	             } else {//列表里面一个兼职信息实体对象都没有
	                 showEmptyView();
	             }
	             break;
	         case 2:
	        	 if (jobs != null && jobs.size() > 0) {
	        		 server_adapter.addData(jobs);
	                 showListView();
	        	 }
	        	 break;
	         default:
	        	 break;
		}
		// Runs in every mode, including when no items arrived, so the adapter always gets the
		// latest t and redraws.
		server_adapter.setT(t);
        server_adapter.notifyDataSetChanged();
	}
	
	protected void stopRefreshing() {
	     // A Handler created without arguments binds to the calling thread's looper, so the stop
	     // task runs after the current callback returns.
	     new Handler().post(new StopRefreshTask2(FragmentHome.this));
	 }
	
	
	/**
	 * 按经纬度请求附近的兼职
	 */
	protected void requestNearbyJobs(double lon, double lat) {
        // Unlike requestJobs, being offline here only stops the spinner and shows no error page.
        if (NetworkUtil.isNetworkAvailable(server_activity)) {
            RequestParams params = new RequestParams();
            params.add("lon", lon + "");
            params.add("lat", lat + "");
            httpClient.get(ServerConfig.buildUrl(ServerConfig.jobSearchNearbyPath), params, new NearbyJobsResponseHandler(FragmentHome.this));
        } else {
            stopRefreshing();
        }
    }
	
	/**
	 * Of the four view-state methods, only this one sets AppState.listShown to true.
	 */
	private void showListView() {
		server_pulllistview.setVisibility(View.VISIBLE);
		nullLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppState.listShown = true;
		
		
	}
	
	@SuppressLint("NewApi")
	private void showEmptyView() {
		// The list stays visible because the empty-data layout lives inside the list header.
		server_pulllistview.setVisibility(View.VISIBLE);
		nullLayout.setVisibility(View.VISIBLE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppState.listShown = false;
	}
	
	private void showNetworkError() {
		// The two error states hide the list entirely, so only the error layout and its retry
		// button remain.
		networkErrorLayout.setVisibility(View.VISIBLE);
		server_pulllistview.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		nullLayout.setVisibility(View.GONE);
		AppState.listShown = false;
		
	}
	private void showServiceError() {
        serviceErrorLayout.setVisibility(View.VISIBLE);
        nullLayout.setVisibility(View.GONE);
        server_pulllistview.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        AppState.listShown = false;
	}
	/**
	 * list的刷新监听器类
	 */
	private class RefreshListener implements
    PullToRefreshBase.OnRefreshListener2<ListView> {
		 /***下拉刷新**/
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down goes through loadHome, so without a saved city it fetches nearby jobs
			// rather than page 1 of a city list.
			isPullDown = true;
			loadHome(true);
		}
		 /***上拉加载**/
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			isPullDown = false;
			// noMoreData is set by onJobsLoaded when a page returned fewer than 10 items, and it
			// is reset by any mode 0 or 1 request.
			if (noMoreData) {//已经加载到所有数据了，直接停止更新
				stopRefreshing();
			} else {//可以继续更新数据
				requestJobs(2);
			}
		}
	}
	
	/**
	 * One handler is created per paged request; requestType holds the page number that request
	 * asked for.
	 */
	class JobResponseHandler extends HttpClient.JsonResponseHandler {
		
		private int requestType;

        public JobResponseHandler(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String body, Throwable t) {
        	// This reads the load mode of the latest request, not of this one. The service error
        	// page replaces the list only when no jobs have been loaded yet; a failed refresh or
        	// load-more keeps the current list.
        	if (FragmentHome.this.loadMode != 2 && server_adapter.isEmpty()) {
                showServiceError();
            }
            stopRefreshing();
        }

        @Override
        public void onForceUpdate(int statusCode, Header[] headers, String response) {
            // A forced-update reply is shown as an empty list, and refreshing is stopped.
            showEmptyView();
            stopRefreshing();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String json) {
            try {
                ResponseResult<HomeJobResult> result = new Gson().fromJson(
                        json, new JobResultTypeToken(this).getType());
                Logger.log("dayede", json);
                // Only code 200 updates the list. Any other code shows the server's message in a
                // toast and leaves the list unchanged.
                if (result.getCode() == 200) {
                    AppState.jobsLoaded = true;
                    HomeJobResult data = result.getData();
                    onJobsLoaded(data.getList(), data.getCount(), data.getT(), requestType);
                } else {
                    Toast.makeText(server_activity, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                showEmptyView();
				e.printStackTrace();
            } finally {
                // The finally block stops the refresh spinner on success, on a non-200 code and on
                // an exception alike.
                stopRefreshing();
            }
        }
    }

}
