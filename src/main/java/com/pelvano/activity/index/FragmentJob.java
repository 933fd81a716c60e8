/*
 * Shows a filterable, paged list of part-time jobs for the saved city inside a sliding-menu host
 * activity. requestJobs builds the search request from the city and the three filter id strings,
 * and captures the current request type and page in a JobListHandler; handleJobResult then
 * advances pageIndex and replaces or appends list data. The lifecycle methods decide when to
 * reload: refreshJobs limits reloads to one per hour unless the location changed, and AppState
 * flags pass refresh requests between this tab and others. The show* methods switch between the
 * list and the error or empty overlays, and update AppState.listShown to match.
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
import com.pelvano.activity.Act_PtJobDetail;
import com.pelvano.activity.Act_UpdateResume;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.location.LocationHolder;
import com.pelvano.activity.wallet.Act_Wallet_Cash_Bank;
import com.pelvano.adapter.ExpressListAdapter;
import com.pelvano.adapter.JobListAdapter;
import com.pelvano.database.CityDao;
import com.pelvano.database.JobScreenConditionDao;
import com.pelvano.database.JobTypeDao;
import com.pelvano.dialog.AreaSelectDialog;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dto.City;
import com.pelvano.dto.DictItem;
import com.pelvano.dto.HomeJobResult;
import com.pelvano.dto.JobItem;
import com.pelvano.dto.ResponseResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.AppState;
import com.pelvano.util.AppUtils;
import com.pelvano.util.DateUtils;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.Logger;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 兼职Tab页
 */
public class FragmentJob extends BaseFragment implements View.OnClickListener {

	/**
	 * Request kinds: REQUEST_NEARBY is a fresh load with the loading dialog, PULL_DOWN_REFRESH is
	 * a fresh load from the list gesture, and PULL_UP_REFRESH appends the next page.
	 */
	private static final int REQUEST_NEARBY = 0;				//附近的兼职
	private static final int PULL_DOWN_REFRESH = 1;				//下拉刷新
	private static final int PULL_UP_REFRESH = 2;				//上拉刷新
	
	/**
	 * Shared by every request here, so onDestroy can cancel them all through this one client.
	 */
	private HttpClient httpClient;
	
	BaseActivity activity;
	private View rootView;
	
	private LoadingDialog loadingDialog;

	PullToRefreshListView jobListView;										//职位列表
	JobListAdapter jobAdapter;												//职位列表适配器
	ImageView returnTopView;												//返回顶部
	
	private LinearLayout cityLayout;
	private TextView cityText;
	private TextView jobTypeText;											//职业选择(筛选条件)
	private TextView areaText;												//工作地区
	private TextView patternText;											//更多(筛选条件)
	AreaSelectDialog jobTypeDialog;											//职业选择dialog
	AreaSelectDialog areaDialog;											//工作地区dialog
	AreaSelectDialog patternDialog;											//更多(筛选条件)dialog
	/**
	 * Checked states for each filter dialog, restored when the dialog is reopened; they are set to
	 * null when the city changes.
	 */
	boolean[] jobTypeChecked;
	boolean[] areaChecked;
	boolean[] patternChecked;
	
	private RelativeLayout loadingLayout;
	private RelativeLayout loadNullLayout;
	private RelativeLayout loadNetworkFailureLayout;						//网络连接失败
	private RelativeLayout loadServiceLayout;								//服务器出错
	ExpressListAdapter emptyAdapter;										//空数据列表适配器
	private ImageView loadingImage;											//加载动画
	private TextView hintText;												//加载提示
	private Button loadNullButton;											//列表为空重新加载按钮
	private RelativeLayout meLayout;
	
	private Button loadButton;												//网络连接失败重新加载按钮
	private Button loadServiceButton;										//服务器连接失败重新加载按钮
	private SimpleDraweeView avatarView;									//头像
	private SlidingMenu slidingMenu;
	private List<View> views = new ArrayList<View>();
	private ArrayList<String> tags = new ArrayList<String>();
	private String keyword = "";
	/**
	 * Next page to request, 1-based; handleJobResult moves it to one past the last page that
	 * returned data.
	 */
	private int pageIndex = 1;
	 /**
	  * Filter values sent as request parameters exactly as stored; they start empty.
	  */
	 String jobTypeIds = "";
	 String areaIds = "";
	 String patternIds = "";
	
	/**
	 * Read by each JobListHandler when it is constructed, so it has to be set before the handler
	 * is created.
	 */
	private int requestType = 0;
	/**
	 * Set once a page returns fewer than 10 items, matching pageSize, so that pull-up stops
	 * requesting.
	 */
	boolean noMoreData = false;
	/**
	 * Zero means nothing has been loaded, so the first refreshJobs(false) call loads.
	 */
	private long lastLoadTime = 0;
	
	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	private final String pageName = "JobActivity";
	
	public FragmentJob() {
		super();
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		httpClient = new HttpClient();
		// The host must be a BaseActivity, or this cast throws.
		activity = (BaseActivity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.act_job, container, false);
		bindViews(rootView);
		setupListeners();
		// This first call loads because lastLoadTime is still 0; the refreshJobs(false) call in
		// onStart that follows is then within the hour and does nothing.
		refreshJobs(false);
		Logger.e("Act_Job", "onCreate");
		return rootView;
	}
	
	/**
	 * Left empty; loading is driven by onCreateView and the lifecycle methods instead.
	 */
	@Override
	protected void fetchData() {
		
	}
	
	private void bindViews(View rootView) {
		cityLayout = (LinearLayout) rootView.findViewById(R.id.ll_city);
		cityText = (TextView) rootView.findViewById(R.id.tv_city);
		jobTypeText = (TextView) rootView.findViewById(R.id.tvJobType);
		areaText = (TextView) rootView.findViewById(R.id.tvJobArea);
		patternText = (TextView) rootView.findViewById(R.id.tv_choose);
		
		jobTypeText.setOnClickListener(this);
		areaText.setOnClickListener(this);
		patternText.setOnClickListener(this);
		
		meLayout = (RelativeLayout) rootView.findViewById(R.id.rl_me);
		// Requires the host to be a SlidingFragmentActivity; under the isAndroid5 check the avatar
		// area is hidden and sliding is turned off, and onClick also skips opening the menu.
		slidingMenu = ((SlidingFragmentActivity) getActivity()).getSlidingMenu();
		if(AppUtils.isAndroid5(activity)){
			meLayout.setVisibility(View.GONE);
			slidingMenu.setSlidingEnabled(false);
		}
		avatarView = (SimpleDraweeView) rootView.findViewById(R.id.iv_me);
		
		returnTopView = (ImageView) rootView.findViewById(R.id.iv_returnTop);
		returnTopView.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		jobListView = (PullToRefreshListView) rootView.findViewById(R.id.listview_job);
		
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading);
		loadNullLayout = (RelativeLayout) rootView.findViewById(R.id.loading_null);
		loadNetworkFailureLayout = (RelativeLayout) rootView.findViewById(R.id.loading_network_failture);
		loadServiceLayout = (RelativeLayout) rootView.findViewById(R.id.loading_service_terminal);
		loadNullButton = (Button) loadNullLayout.findViewById(R.id.loadNullBtn);
		loadServiceButton = (Button) loadServiceLayout.findViewById(R.id.loadServiceBtn);
		loadButton = (Button) rootView.findViewById(R.id.loadBtn);
		loadingDialog = new LoadingDialog(activity);
		emptyAdapter = new ExpressListAdapter(getActivity(), jobListView);
	}
	
	private void setupListeners() {
		// BOTH turns on pull-down (fresh load) and pull-up (next page), which RefreshListener
		// handles.
		jobListView.setMode(PullToRefreshBase.Mode.BOTH);
		cityLayout.setOnClickListener(new ChangeCityClickListener(this));
		jobListView.setOnItemClickListener(new JobItemClickListener(this));	
		jobListView.setOnRefreshListener(new RefreshListener());
		bindScrollListener(jobListView.getRefreshableView());
		jobAdapter = new JobListAdapter(activity);
		// jobAdapter starts as the list adapter; showEmptyList and showJobList later swap between
		// it and emptyAdapter.
		jobListView.setAdapter(jobAdapter);		
		loadNullButton.setOnClickListener(this);
		loadButton.setOnClickListener(this);
		loadServiceButton.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_me:
			if(!AppUtils.isAndroid5(activity)){
				slidingMenu.showMenu(true);
			}
			break;
		case R.id.iv_returnTop:
			returnTopView.setVisibility(View.GONE);
			jobListView.getRefreshableView().setSelection(0);
			break;
		// Each filter dialog is rebuilt on every click from its DAO data, and earlier checks are
		// restored only when the saved array is non-empty.
		case R.id.tvJobType:
			List<DictItem> jobTypes = JobTypeDao.getAllJobTypes();
			jobTypeDialog = new AreaSelectDialog(activity, new FirstFilterCallback(this), jobTypes);
			if(jobTypeChecked != null && jobTypeChecked.length > 0) {
				jobTypeDialog.setCheckedStates(jobTypeChecked);
			}
			jobTypeDialog.show();
			break;
		case R.id.tvJobArea:
			// Area choices are the child entries of the saved city, so with no saved city the
			// click does nothing.
			City savedCity = AppPrefs.getCity();
			if (savedCity == null) {
				break;
			}
			List<DictItem> areas = CityDao.getChildCities(savedCity.getId());
			areaDialog = new AreaSelectDialog(activity, new AreaFilterCallback(this), areas);
			if(areaChecked != null && areaChecked.length > 0) {
				areaDialog.setCheckedStates(areaChecked);
			}
			areaDialog.show();
			break;
		case R.id.tv_choose:
			List<DictItem> patterns = JobScreenConditionDao.loadJobScreenConditions();
			patternDialog = new AreaSelectDialog(activity, new ThirdFilterCallback(this), patterns);
			if(patternChecked != null && patternChecked.length > 0) {
				patternDialog.setCheckedStates(patternChecked);
			}
			patternDialog.show();
			break;
		case R.id.resumeHintTV:
			openUpdateResume();
			MobclickAgent.onEvent(activity,"job_update_resume");
			Logger.e("mobClickAgent","job_update_resume");
			break;
		case R.id.bankHintTV:
			openWalletBank();
			MobclickAgent.onEvent(activity,"job_update_bank");
			Logger.e("mobClickAgent","job_update_bank");
			break;
		// No break: loadBtn looks up the location and then falls into the same requestJobs call as
		// the other two retry buttons.
		case R.id.loadBtn:
			loadJobsByLocation(LocationHolder.longitude, LocationHolder.latitude);
		case R.id.loadNullBtn:
		case R.id.loadServiceBtn:
			requestJobs(REQUEST_NEARBY);
			break;
		default:
			break;
		}
	}
	
	/**
	 * With true the hour check is skipped; in both branches the timestamp is reset before the
	 * location lookup and the nearby request are sent.
	 */
	void refreshJobs(boolean isLocationChanged) {
		if (isLocationChanged) {
			lastLoadTime = System.currentTimeMillis();
			loadJobsByLocation(LocationHolder.longitude, LocationHolder.latitude);
			requestJobs(REQUEST_NEARBY);
		} else {
			// 距上次加载超过一小时才重新加载
			if (!DateUtils.isWithin(lastLoadTime, System.currentTimeMillis(), 
					3600000L)) {
				lastLoadTime = System.currentTimeMillis();
				loadJobsByLocation(LocationHolder.longitude, LocationHolder.latitude);
				requestJobs(REQUEST_NEARBY);
			}
		}
	}
	
	@Override
	public void onStart() {
		Logger.e("Act_Job", "onStart");
		updateHeader(rootView);
		// skipJobRefresh lasts for one onStart: when it is set, the refresh is skipped and the
		// flag is cleared.
		if(!AppState.skipJobRefresh){
			refreshJobs(false);
		}
		AppState.skipJobRefresh = false;
		super.onStart();
	}
	
	
	public void releaseResources()
    {  
        if (tags != null)
        {
        	// Drops references only; after this jobAdapter is null, so handleJobResult must not
        	// run again.
        	tags = null;
        }
        if(views != null){
        	views = null;
        }
        if(jobAdapter != null){
        	jobAdapter = null;
        }
        Logger.log("Act_Home", "releaseResource");  
    }
	
	@Override
	public void onDestroy() {
		Logger.e("Act_Job", "onDestroy");
		// Pending requests are cancelled before the adapter reference is dropped in
		// releaseResources.
		httpClient.cancelRequests();
		releaseResources();
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.e("Act_Job onResume", "onResume");
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(activity);
		String cityName = "";
		City city = AppPrefs.getCity();
		if(city != null){
			cityName = city.getName();
		}
		// Falls back to a fixed city name when no city is saved or the saved name is empty.
		if(!"".equals(cityName)){
			cityText.setText(cityName);
		}else{
			cityText.setText("合肥市");
		}
		if(AppState.jobsNeedRefresh) {
			// The city changed on another tab; its area filter belonged to the previous city.
			areaIds = "";
			areaChecked = null;
			// true skips the one-hour limit, so the list reloads straight away for the new city.
			refreshJobs(true);
			AppState.jobsNeedRefresh = false;
		}
		if (AppPrefs.getUserId() != 0) {
			loadImage(AppPrefs.getUserIcon(), avatarView, true);
		}

		AppState.refreshAccountList=false;
		
		// Only the network overlay is shown here; no request is made.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showNetworkError();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(activity);
		Logger.e("Act_Job", "onPause");
	}
	
	@Override
	public void onStop() {
		Logger.e("Act_Job", "onStop");
		super.onStop();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// For request code 3, a City extra named city becomes the saved city, all three filters
		// and their checked states are cleared, the list reloads, and the home and express tabs
		// are flagged to refresh.
		case 3:
			if(data != null){				
				City city = (City) data.getSerializableExtra("city");
				if(city != null){
					AppPrefs.saveCity(city);
					String cityName = city.getName();
					patternIds = "";
					areaIds = "";
					jobTypeIds = "";
					patternChecked = areaChecked = jobTypeChecked = null;
					cityText.setText(cityName); 
					requestJobs(REQUEST_NEARBY);
					AppState.expressCityChanged = true;
					AppState.homeNeedRefresh = true;
				}
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("deprecation")
	private void updateHeader(View rootView) {
		View lineView = rootView.findViewById(R.id.lineView);
		if (AppPrefs.getUserId() != 0) {
			int isResume = AppPrefs.getIsResume();
			int isBank = AppPrefs.getIsBank();
			loadImage(AppPrefs.getUserIcon(), avatarView, true);

			// The divider shows for a logged-in user unless the resume flag is 1 and the bank flag
			// is at least 1; for example, isResume 1 with isBank 0 leaves it visible.
			if (isResume == 1 && isBank >= 1) {
				lineView.setVisibility(View.GONE);
			}else{
				lineView.setVisibility(View.VISIBLE);
			}

		} else {
			lineView.setVisibility(View.GONE);
			// Logged-out users get a bundled resource image in place of their icon.
			loadImage("res:///2130837710", avatarView, true);
		}
	}
	
	private void bindScrollListener(ListView listView) {
        listView.setOnScrollListener(new JobScrollListener(this, listView));
	}
	
	/**
	 * pageNum is the page that was requested. For example, page 1 with 10 items sets pageIndex to
	 * 2, and page 2 with 4 items sets pageIndex to 3 and noMoreData to true. An empty list also
	 * sets noMoreData but leaves pageIndex unchanged, and a null list changes neither.
	 */
	private void handleJobResult(int type, List<JobItem> jobs, int pageNum) {
		if (jobs != null && jobs.size() > 0) {
			pageIndex = pageNum + 1;
		}
		if(jobs != null && jobs.size() < 10){
			noMoreData = true;
		}
		switch (type) {
		case REQUEST_NEARBY:
		case PULL_DOWN_REFRESH:
			// Fresh loads replace the data, and an empty result switches to the empty adapter; a
			// pull-up with no items leaves the current list as it is.
			if(jobs != null && jobs.size() > 0) {
				jobAdapter.setJobs(jobs);
				showJobList();
			} else {
				showEmptyList();
			}
			break;
		case PULL_UP_REFRESH:
			if (jobs != null && jobs.size() > 0) {
				jobAdapter.appendJobs(jobs);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 跳转到普通兼职详情
	 * @param jobId
	 */
	void openJobDetail(int jobId) {
		Intent intent = new Intent(activity, Act_PtJobDetail.class);
		intent.putExtra("jobId", jobId);
		// Request code 4 is not handled in onActivityResult, so the result is ignored.
		startActivityForResult(intent, 4);
	}
	
	/**
	 * 搜索兼职
	 */
	protected void requestJobs(int type) {
		// Offline, no request is made: the pull spinner is stopped and the network overlay shown.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			if(type == REQUEST_NEARBY) {
				loadingDialog.show();
			}
			// Each response handler keeps the type this field holds when its request is made.
			requestType = type;
			RequestParams params = new RequestParams();
			
			City city = AppPrefs.getCity();
			// With no saved city, cityId 0 is sent.
			params.add("cityId", String.valueOf(city != null ? city.getId() : 0));
			params.add("areas", areaIds);
			params.add("jobtypes", jobTypeIds);
			params.add("pattern", patternIds);
			Logger.log("patterns：", "areas:" + areaIds + "patterns:" + patternIds);
			// Fresh loads restart at page 1 and allow paging again; a pull-up sends the pageIndex
			// left by the previous result.
			if(type == PULL_DOWN_REFRESH || type == REQUEST_NEARBY){
				noMoreData = false;
				pageIndex = 1;
				params.add("pageNum", "" + pageIndex);
			}else{
				params.add("pageNum", "" + pageIndex);
			}
			params.add("pageSize", "10");

			httpClient.request(ServerConfig.buildUrl(ServerConfig.jobSearchPtPath),
					params, new JobListHandler(pageIndex));
		} else {
			completeRefresh();
			showNetworkError();
		}
	}
	
	private void loadJobsByLocation(double longitude, double latitude) {
		// With no location or no network, the hint and animation are updated only if those views
		// exist, since both helpers check for null.
		if (LocationHolder.hasNoLocation() || !NetworkUtil.isNetworkAvailable(activity)) {
			setHintText("当前：定位失败");
			stopLoadingAnimation();
		} else {
			RequestParams params = new RequestParams();
			params.add("lon", "" + longitude);
			params.add("lat", "" + latitude);
			// The coordinates are sent as decimal strings built by string concatenation.
			httpClient.request(ServerConfig.buildUrl(ServerConfig.cityCoordinatePath),
					params, new LocationResponseHandler(this));
		}
	}
	
    /**
     * 兼职列表请求回调
     */
    class JobListHandler extends HttpClient.JsonResponseHandler {
    	private int pageNum = 0;
    	/**
    	 * Initialized when the handler is constructed, keeping the type of the request that
    	 * created it even if requestType changes before the response arrives.
    	 */
    	private final int type = requestType;
    	public JobListHandler(int pageNum) {
    		this.pageNum = pageNum;
    	}
    	
		@Override
		public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
			// Only the initial load shows the service-error overlay; a failed pull refresh just
			// ends the spinner.
			if(type == REQUEST_NEARBY) {
				showServiceError();
			}
			completeRefresh();
			loadingDialog.dismiss();
		}
		
		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String errorResponse) {
			// Requires the host to be an IndexActivity for this cast.
			new UpgradeDialog((IndexActivity) activity).showDialog();
			loadingDialog.dismiss();
			showEmptyList();
			completeRefresh();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, String result) {
			loadingDialog.dismiss();
			try {
				Gson gson = new Gson();
				Type jobListResponseType = new JobListToken(this).getType();
				ResponseResult jobListResponse = gson.fromJson(result, jobListResponseType);
				Logger.log("兼职列表", result);
				if(jobListResponse.getCode() == 200){
					// Any exception here, such as a missing data object, is caught and shows the
					// empty list; the finally block ends the spinner on every path.
					HomeJobResult pageResult = (HomeJobResult) jobListResponse.getData();
					List<JobItem> jobs = pageResult.getList();
					handleJobResult(type, jobs, pageNum);
				}else{
					// A non-200 code shows the server's message and leaves the list as it was.
					Toast.makeText(activity, jobListResponse.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				showEmptyList();
			}finally{
				completeRefresh();
			}
		}
    }
    
	final void stopLoadingAnimation() {
		if (loadingImage != null) { 
			loadingImage.clearAnimation();
		}
	}
	
	void setHintText(String text) {
		if (hintText != null) {
			hintText.setText(text);
		}
	}
	
	/**
	 * The empty state is shown by swapping in emptyAdapter, not by showing loadNullLayout.
	 * listShown tells other screens the list is not showing.
	 */
	private void showEmptyList() {
		jobListView.setVisibility(View.VISIBLE);
		jobListView.setAdapter(emptyAdapter);
		loadNullLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		loadServiceLayout.setVisibility(View.GONE);
		loadNetworkFailureLayout.setVisibility(View.GONE);
		AppState.listShown = false;
	}
	
	private void showJobList() {
		jobListView.setVisibility(View.VISIBLE);
		jobListView.setAdapter(jobAdapter);
		loadingLayout.setVisibility(View.GONE);
		loadNullLayout.setVisibility(View.GONE);
		loadServiceLayout.setVisibility(View.GONE);
		loadNetworkFailureLayout.setVisibility(View.GONE);
		AppState.listShown = true;
	}
	
	private void showNetworkError() {
		loadNetworkFailureLayout.setVisibility(View.VISIBLE);
		jobListView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		loadServiceLayout.setVisibility(View.GONE);
		loadNullLayout.setVisibility(View.GONE);
		AppState.listShown = false;
	}
	
	private void showServiceError() {
		// Unlike the network error, the list stays visible with the service overlay shown over it.
		jobListView.setVisibility(View.VISIBLE);
		loadServiceLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		loadNullLayout.setVisibility(View.GONE);
		loadNetworkFailureLayout.setVisibility(View.GONE);
		AppState.listShown = false;
	}
	
	final void completeRefresh() {
		// Posts to the handler of the calling thread, so the runnable runs only after the current
		// callback has returned.
		new Handler().post(new JobRefreshRunnable(this));
	}
	
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			requestJobs(PULL_DOWN_REFRESH);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// After a short page, pull-up only ends the spinner and sends no request.
			if (noMoreData) {
				completeRefresh();
			} else {
				requestJobs(PULL_UP_REFRESH);	
			}
		}
	}

	/**
	 * 打开更新简历页面
	 */
	private void openUpdateResume() {
		Intent intent = new Intent(activity, Act_UpdateResume.class);
		startActivity(intent);
	}

	/**
	 * 打开提现界面
	 */
	private void openWalletBank() {
		Intent intent = new Intent(activity, Act_Wallet_Cash_Bank.class);
		startActivity(intent);
	}
}
