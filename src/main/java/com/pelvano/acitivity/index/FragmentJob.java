/*
 * Shows a paged, filterable list of part-time jobs for the saved city, with a city header that can
 * be re-synced from the device's coordinates. Lifecycle callbacks and filter dialogs call
 * loadJobs, which posts the city id, the current filter ids and the page to the job search
 * endpoint. JobListCallback passes each response to handleJobResult, which fills or extends the
 * adapter and then switches between the content, empty, network-error and service-error layouts.
 * The shared fields pageNum, reachedEnd and loadMode carry paging state between a request and its
 * callback, while flags in AppState let other screens force or skip a reload here.
 */
package com.pelvano.acitivity.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.pelvano.activity.Act_PtJobDetail;
import com.pelvano.activity.Act_UpdateResume;
import com.pelvano.activity.Act_Wallet_Cash_Bank;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.LocationData;
import com.pelvano.activity.R;
import com.pelvano.adapter.JobListAdapter2;
import com.pelvano.database.CityDao;
import com.pelvano.database.JobScreenConditionDao;
import com.pelvano.database.JobTypeDao;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dialog.SelectDialog;
import com.pelvano.dto.City;
import com.pelvano.dto.DictItem;
import com.pelvano.dto.HomeJobResult;
import com.pelvano.dto.JobItem;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.DateUtils;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.AppState;
import com.pelvano.util.AppUtil;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.Logger;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ScreenUtil;
import com.pelvano.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 兼职列表页
 */
public class FragmentJob extends BaseFragment implements View.OnClickListener {

	private final String pageName = "JobActivity";

	private View rootView;
	private LinearLayout cityLayout;
	private TextView cityText;
	private TextView jobTypeText;
	private TextView jobAreaText;
	private TextView chooseText;
	private RelativeLayout meLayout;
	private SimpleDraweeView meImage;
	PullToRefreshListView listView;
	SelectDialog jobTypeDialog;
	SelectDialog jobAreaDialog;
	SelectDialog chooseDialog;

	private List<View> views = new ArrayList<View>();
	private ArrayList<String> names = new ArrayList<String>();
	/**
	 * Each array is the check state last returned by the matching SelectDialog and is handed back
	 * to the dialog when it reopens, so earlier picks stay ticked.
	 */
	boolean[] jobAreaChecked;
	boolean[] jobTypeChecked;
	boolean[] chooseChecked;

	private LoadingDialog loadingDialog;

	private String keyword = "";
	BaseActivity activity;
	// 当前页数
	private int pageNum = 1;
	/**
	 * These are sent as jobtypes, areas and pattern; confirming any filter dialog clears the other
	 * two, so after a pick only one kind of filter applies.
	 */
	String jobTypeIds = "";
	String areaIds = "";
	String patternIds = "";

	// 加载数据的方式：0 首次加载，1 下拉刷新，2 加载更多
	private int loadMode = 0;
	/**
	 * Set once a page returns fewer than 10 items, the page size sent with each request; while
	 * true, pulling up only ends the refresh animation.
	 */
	boolean reachedEnd = false;
	JobListAdapter2 adapter;
	private RelativeLayout loadingLayout;
	private RelativeLayout serviceErrorLayout;
	private RelativeLayout networkErrorLayout;
	private RelativeLayout nullLayout;
	private Button nullButton;
	private Button serviceButton;
	private Button retryButton;
	ImageView returnTopView;
	private RelativeLayout nullPlaceholderView;
	
	private ImageView refreshIcon;
	private LinearLayout hintLayout;
	private TextView hintText;
	private HttpClient apiClient;
	private SlidingMenu slidingMenu;
	/**
	 * Millisecond timestamp of the last unforced or forced reload, which refreshIfNeeded compares
	 * against the one-hour window.
	 */
	private long lastLoadTime = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiClient = new HttpClient();
		activity = (BaseActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.act_job, container, false);// 关联布局文件
		findViews(rootView);
		initListView();
		// This stamps lastLoadTime, so the refreshIfNeeded(false) call made from onStart right
		// after this falls inside the hour and does not load again.
		refreshIfNeeded(false);
		Logger.e("Act_Job", "onCreate");
		return rootView;
	}

	
	private void findViews(View rootView) {
		cityLayout =(LinearLayout) rootView.findViewById(R.id.ll_city);
		cityText = (TextView) rootView.findViewById(R.id.tv_city);
		jobTypeText = (TextView) rootView.findViewById(R.id.tvJobType);
		jobAreaText = (TextView) rootView.findViewById(R.id.tvJobArea);
		chooseText = (TextView) rootView.findViewById(R.id.tv_choose);
		jobTypeText.setOnClickListener(this);
		jobAreaText.setOnClickListener(this);
		chooseText.setOnClickListener(this);
		
		meLayout = (RelativeLayout) rootView.findViewById(R.id.rl_me); // 我
		slidingMenu = ((SlidingFragmentActivity)getActivity()).getSlidingMenu();
		if (AppUtil.isSideMenuDisabled(activity)) {
			meLayout.setVisibility(View.GONE);
			slidingMenu.a(false);
		} 
		meImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_me);
		returnTopView = (ImageView) rootView.findViewById(R.id.iv_returnTop);
		returnTopView.setOnClickListener(this);
		meImage.setOnClickListener(this);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.listview_job);

		// Inflated with the inner ListView as parent only for layout params; attachToRoot is
		// false, so it is not added to the list here.
		nullPlaceholderView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.loading_null, listView.getRefreshableView(),false);
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading);
		nullLayout = (RelativeLayout) rootView.findViewById(R.id.loading_null);
		networkErrorLayout = (RelativeLayout) rootView
				.findViewById(R.id.loading_network_failture);
		serviceErrorLayout = (RelativeLayout) rootView
				.findViewById(R.id.loading_service_terminal);
		nullButton = (Button) nullLayout.findViewById(R.id.loadNullBtn);
		serviceButton = (Button) serviceErrorLayout.findViewById(R.id.loadServiceBtn);
		retryButton = (Button) rootView.findViewById(R.id.loadBtn);
		loadingDialog = new LoadingDialog(activity);
	}
	

	private void initListView() {
		// BOTH turns on pull-down (reload page 1) and pull-up (next page), both routed to
		// PullRefreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		cityLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadNearbyJobs(LocationData.JobConstants.longitude,LocationData.JobConstants.latitude);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are offset by one from adapter positions, so a tap on position 1
				// opens adapter item 0.
				openJobDetail(adapter.getData(position - 1).getId());
			}
		});
		// 设置下拉刷新事件
		listView.setOnRefreshListener(new PullRefreshListener());
		setScrollListener(listView.getRefreshableView());

		adapter = new JobListAdapter2(activity);
		listView.setAdapter(adapter);
		nullButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		serviceButton.setOnClickListener(this);

	}





	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_me: {
			if (!AppUtil.isSideMenuDisabled(activity)) {
				slidingMenu.f(true);
			}
		}
			break;
		case R.id.iv_returnTop: {
			returnTopView.setVisibility(View.GONE);
			listView.getRefreshableView().setSelection(0);
		}
			break;
		case R.id.tvJobType: {
			List<DictItem> list = JobTypeDao.getAllJobTypes();

			jobTypeDialog = new SelectDialog(activity,
					new SelectDialog.SelectDialogListener() {
						@Override
						public void refreshActivity(Object object,
								boolean[] check, String ids) {
							// Confirming a job type resets the area and "more" filters and their
							// labels, then reloads from page 1 with only the type ids applied.
							jobTypeChecked = check;
							jobTypeIds = ids;
							areaIds = "";
							patternIds = "";
							jobAreaText.setText("区域");
							chooseText.setText("更多");
							jobTypeText.setText(object.toString());
							loadJobs(0);

						}
					}, list);
			if (jobTypeChecked != null && jobTypeChecked.length > 0) {
				jobTypeDialog.setChecked(jobTypeChecked);
			}
			jobTypeDialog.show();
		}
			break;
		case R.id.tvJobArea: {
			City savedCity = AppPrefs.getCity();
			// Areas are children of the saved city, so with no saved city the dialog is not shown
			// at all.
			if (savedCity == null) {
				break;
			}
			List<DictItem> list = CityDao
					.getChildCities(savedCity.getId());
			jobAreaDialog = new SelectDialog(activity,
					new SelectDialog.SelectDialogListener() {
						@Override
						public void refreshActivity(Object object,
								boolean[] check, String ids) {
							jobAreaChecked = check;
							areaIds = ids;
							jobTypeIds = "";
							patternIds = "";
							jobTypeText.setText("类型");
							chooseText.setText("更多");
							jobAreaText.setText(object.toString());

							loadJobs(0);
						}
					}, list);
			if (jobAreaChecked != null && jobAreaChecked.length > 0) {
				jobAreaDialog.setChecked(jobAreaChecked);
			}
			jobAreaDialog.show();
		}
			break;
		case R.id.tv_choose: {
			List<DictItem> list = JobScreenConditionDao.loadJobScreenConditions();
			chooseDialog = new SelectDialog(activity,
					new SelectDialog.SelectDialogListener() {

						@Override
						public void refreshActivity(Object object,
								boolean[] check, String ids) {
							// The "more" dialog follows the same rule: its pattern ids replace the
							// type and area filters, which are cleared.
							chooseChecked = check;
							patternIds = ids;
							chooseText.setText(object.toString());
							jobTypeIds = "";
							areaIds = "";
							jobAreaText.setText("区域");
							jobTypeText.setText("类型");
							loadJobs(0);
						}
					}, list);
			Window window = chooseDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();

			int aw = ScreenUtil.getScreenWidth();
			int ah = ScreenUtil.getScreenHeight();

			// Integer division runs before the multiply, so a 1085 px wide screen gives 1085 / 10
			// * 8 = 108 * 8 = 864 px, i.e. about 80% width and 40% height.
			lp.width = aw / 10 * 8;
			lp.height = ah / 10 * 4;
			lp.gravity = Gravity.CENTER;
			window.setAttributes(lp);

			if (chooseChecked != null && chooseChecked.length > 0) {
				chooseDialog.setChecked(chooseChecked);
			}

			chooseDialog.show();
		}
			break;
		case R.id.resumeHintTV: {
			openUpdateResume();
			MobclickAgent.onEvent(activity, "job_update_resume");
			Logger.e("mobClickAgent", "job_update_resume");
		}
			break;
		case R.id.bankHintTV: {
			openBankInfo();
			MobclickAgent.onEvent(activity, "job_update_bank");
			Logger.e("mobClickAgent", "job_update_bank");
		}
			break;
		// With no break, the retry button first requests the city for the stored coordinates and
		// then drops into the shared case that reloads page 1.
		case R.id.loadBtn:
			loadNearbyJobs(LocationData.JobConstants.longitude, LocationData.JobConstants.latitude);
		case R.id.loadNullBtn:
		case R.id.loadServiceBtn: {
			loadJobs(0);
		}
			break;

		default:
			break;
		}
	}
	
	private void refreshIfNeeded(boolean isForce) {
		if (isForce) {
			// A forced refresh ignores the one-hour window but still restamps it, so the next
			// unforced check counts from now.
			lastLoadTime = System.currentTimeMillis();
			loadNearbyJobs(LocationData.JobConstants.longitude, LocationData.JobConstants.latitude);
			loadJobs(0);
		} else {
			// 距上次加载不足一小时则不刷新
			if (!DateUtils.isWithin(lastLoadTime,
					System.currentTimeMillis(), 3600000L)) {
				lastLoadTime = System.currentTimeMillis();
				loadNearbyJobs(LocationData.JobConstants.longitude, LocationData.JobConstants.latitude);
				loadJobs(0);
			}
		}
	}

	@Override
	public void onStart() {
		Logger.e("Act_Job", "onStart");
		updateMeState(rootView);
		// The skip flag is consumed here: it is cleared after the check, so it suppresses the
		// reload for one onStart only.
		if (!AppState.skipJobRefreshOnStart) {
			refreshIfNeeded(false);
		}
		AppState.skipJobRefreshOnStart = false;
		super.onStart();
	}

	// 释放资源
	public void releaseResources() {
		if (names != null) {
			names = null;
		}
		if (views != null) {
			views = null;
		}
		if (adapter != null) {
			adapter = null;
		}
		Logger.log("Act_Home", "releaseResource");
	}

	@Override
	public void onDestroy() {
		Logger.e("Act_Job", "onDestroy");
		// Pending requests on the shared client are cancelled before the adapter reference is
		// dropped, so later callbacks are not started through this client.
		apiClient.cancelAll();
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
		if (city != null) {
			cityName = city.getName();
		}
		// If no city is saved or its name is empty, the header falls back to a fixed default city
		// label.
		if (!("").equals(cityName)) {
			cityText.setText(cityName);
		} else {
			cityText.setText("合肥市");
		}
		// Another screen can raise this flag to force a reload past the one-hour window; it is
		// cleared after use so it fires once.
		if (AppState.isJobRefreshNeeded()) {
			refreshIfNeeded(true);
			AppState.jobRefreshNeeded = false;
		}
		if (AppPrefs.getUserId() != 0) {
			loadImage(AppPrefs.getUserIcon(), meImage, true);
		}
		// Cleared on every resume, whether or not a reload happened.
		AppState.jobTabPending = false;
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
		case 3:

			// Only request code 3 is handled here; a result for request 4 from the job detail
			// screen reaches the default branch and is ignored.
			if (data != null) {
				City city = (City) data.getSerializableExtra("city");
		
				if (city != null) {
				
					AppPrefs.saveCity(city);

					// 刷新
					String cityName = city.getName();
					// A city change makes old area ids meaningless, so all three filters are
					// dropped before reloading page 1 for the new city.
					patternIds = "";
					areaIds = "";
					jobTypeIds = "";
					cityText.setText(cityName);

					loadJobs(0);
					// These flags tell other screens that the city changed so they reload on their
					// next check.
					AppState.expressCityChanged = true;
					AppState.homeNeedRefresh = true;
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 更新“我”的头像和提示线
	 * 
	 * @param rootView
	 */
	private void updateMeState(View rootView) {
		
		View lineView = rootView.findViewById(R.id.lineView);
		if (AppPrefs.getUserId() != 0) {
			int userType = UserPrefs.getUserType();
			int bankStatus = AppPrefs.getIsBank();
			loadImage(AppPrefs.getUserIcon(), meImage, true);
			// The hint line is hidden only for user type 1 with a bank status of at least 1; every
			// other logged-in case shows it.
			if (userType == 1
					&& bankStatus >= 1) {
				lineView.setVisibility(View.GONE);
			} else {
				lineView.setVisibility(View.VISIBLE);
			}
		} else {
			lineView.setVisibility(View.GONE);
			loadImage("res:///2130837696", meImage, true);
		}
	}

	private void setScrollListener(ListView mListView) {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 不在顶部时显示返回顶部按钮
				if (firstVisibleItem == 0) {
					returnTopView.setVisibility(View.GONE);
				} else {
					returnTopView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 处理结果
	 * 
	 * @param loadMode
	 * @param jobItems
	 * @param pageNo
	 */
	private void handleJobResult(int loadMode, List<JobItem> jobItems,
			int pageNo) {
		// The next page advances only when items came back: loading page 2 with 10 items sets
		// pageNum to 3, while an empty page leaves it at 2.
		if (jobItems != null && jobItems.size() > 0) {
			pageNum = pageNo + 1;
		}

		// A short page ends paging: 10 items keeps reachedEnd false, 4 items sets it true, and an
		// empty list (size 0) also sets it; a null list changes neither.
		if (jobItems != null && jobItems.size() < 10) {
			reachedEnd = true;
		}
		// Modes 0 and 1 replace the adapter data and pick content or empty state; mode 2 only
		// appends and never switches layouts.
		switch (loadMode) {
		case 0:
		case 1:
			if (jobItems != null && jobItems.size() > 0) {
				adapter.setData(jobItems);
				showContentState();
			} else {
				showNullState();
			}
			break;
		case 2:
			if (jobItems != null) {
				if (jobItems.size() > 0) {
					adapter.addData(jobItems);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 打开兼职详情
	 * 
	 * @param jobId
	 */
	private void openJobDetail(int jobId) {
		Intent intent = new Intent(activity, Act_PtJobDetail.class);
		intent.putExtra("jobId", jobId);
		// Request code 4 marks the detail screen; onActivityResult has no branch for it.
		startActivityForResult(intent, 4);
	}

	/**
	 * 加载兼职列表
	 * 
	 * @param loadMode
	 */
	protected void loadJobs(final int loadMode) {

		if (NetworkUtil.isNetworkAvailable(activity)) {
			if (loadMode == 0) {
				// Only the first-load mode shows the blocking dialog; pull refresh and load-more
				// rely on the list's own indicator.
				loadingDialog.show();
			}
			// Stored on the fragment because JobListCallback reads this field when the response
			// arrives rather than keeping its own copy.
			this.loadMode = loadMode;
			RequestParams params = new RequestParams();
			City city = AppPrefs.getCity();
			// With no saved city the request goes out with cityId 0.
			int cityId = 0;
			if (city != null) {
				cityId = city.getId();
			}
			// 城市id
			params.add("cityId", String.valueOf(cityId));
			params.add("areas", areaIds);
			params.add("jobtypes", jobTypeIds);
			params.add("pattern", patternIds);
			Logger.log("patterns：", "areas:"+areaIds+"patterns:"+patternIds);
			// Modes 0 and 1 restart paging at page 1 and clear reachedEnd; mode 2 requests
			// whatever pageNum the last successful page left.
			if (loadMode == 1
					|| loadMode == 0) {
				reachedEnd = false;
				pageNum = 1;
				params.add("pageNum", pageNum + "");
			} else {
				params.add("pageNum", pageNum + "");
			}
			params.add("pageSize", "10");
			// The callback receives the page being requested so handleJobResult can compute the
			// next page from it.
			apiClient.request(ServerConfig.buildUrl(ServerConfig.jobSearchPtPath), params, new JobListCallback(
					pageNum));
		} else {
			stopRefreshing();
			// Offline, a failed load-more keeps the current list visible; first load and pull
			// refresh show the network error layout.
			if (loadMode != 2) {
				showNetworkErrorState();
			}
		}
	}

	private void loadNearbyJobs(double longitude, double latitude) {
		// Skips the network call when location is marked failed or there is no connection, and
		// shows the failure text right away.
		if (LocationData.JobConstants.isLocationFailed() || !NetworkUtil.isNetworkAvailable(activity))
		{
			setLocationText("当前：定位失败");
			hideLocationLoading();
			return;
		}
		RequestParams params = new RequestParams();
		params.add("lon", String.valueOf(longitude)); // 经度
		params.add("lat", String.valueOf(latitude)); // 纬度
		apiClient.request(ServerConfig.buildUrl(ServerConfig.cityCoordinatePath), params,
				new HttpClient.JsonResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String json, Throwable t) {
						super.onFailure(statusCode, headers, json, t);
						setLocationText("当前：定位失败");
						hideLocationLoading();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json) {
						try {
							ResponseResult<City> r = apiClient.parse(json,
									City.class);
							if (null != r) {
								if (r.getCode() == 200) {
									City city = r.getData();
									if (city != null
											&& UserPrefs
													.updateLocatedCity(city)) {
										// The suffix 市 is stripped for the header, so "合肥市" is
										// shown as "合肥"; the job list is then reloaded for the
										// newly located city.
										String name = city.getName()
												.replace("市", "");
										cityText.setText(name);
										setLocationText("同步成功，为您刷新兼职");
										loadJobs(0);
									} else {
										hideLocationLoading();
										// When the located city was not updated, the hint depends
										// on whether a previously located city name is stored: a
										// non-empty name reports success, otherwise failure.
										String cityName = UserPrefs.getLocatedCityName();
										if (!"".equals(cityName) && null != cityName) {
											setLocationText("定位成功，为您刷新兼职");
										} else {
											setLocationText("当前：定位失败");
										}
									}
								} else {
									setLocationText("当前：定位失败");
								}
							} else {
								setLocationText("当前：定位失败");
							}
						} catch (Exception ex) {
							// Any parse or data error in the response is reported as a location
							// failure rather than thrown.
							setLocationText("当前：定位失败");
						}

					}

				});
	}

	/**
	 * 打开修改简历
	 */
	private void openUpdateResume() {
		startActivity(new Intent(activity,
				Act_UpdateResume.class));
	}

	/**
	 * 打开银行信息
	 */
	private void openBankInfo() {
		startActivity(new Intent(activity,
				Act_Wallet_Cash_Bank.class));
	}
	
	final void hideLocationLoading() {
		// Null-guarded like setLocationText, so both do nothing while their views are null.
		if (refreshIcon != null) {
			refreshIcon.clearAnimation();
		}
	}

   private void setLocationText(String text) {
		if (hintText != null) {
			hintText.setText(text);
		}
	}

	/**
	 * 显示无数据
	 */
	private void showNullState() {
		// Unlike the error states, the empty state keeps the list visible beside the null layout.
		nullLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		// Each state method sets this shared flag, which is true only in the content state.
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

	/**
	 * 显示内容
	 */
	private void showContentState() {
		listView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		nullLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppState.listShown = true;
	}

	/**
	 * 显示服务中断
	 */
	private void showServiceErrorState() {
		serviceErrorLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		nullLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		AppState.listShown = false;
	}
	


	/**
	 * 执行结束后
	 */
	final void stopRefreshing() {
		// The Handler posts to the calling thread's looper, so onRefreshComplete runs after the
		// current callback finishes, including when this is called from inside the pull listener
		// itself.
		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (listView != null) {
					listView.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * 兼职列表回调
	 * 
	 */
	class JobListCallback extends HttpClient.JsonResponseHandler {

		/**
		 * The page number that was requested, captured when the request was built.
		 */
		private int page;

		public JobListCallback(int page) {
			this.page = page;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseBody, Throwable error) {
			// Only a failed first load replaces the screen with the service error; a failed
			// refresh or load-more keeps the existing list.
			if (loadMode == 0) {
				showServiceErrorState();
			}

			stopRefreshing();
			loadingDialog.dismiss();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String responseBody) {
			// The activity is cast to IndexActivity for the upgrade dialog, and the list falls
			// back to the empty state.
			UpgradeDialog ud = new UpgradeDialog((IndexActivity) activity);
			ud.showDialog();
			loadingDialog.dismiss();
			showNullState();
			stopRefreshing();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseBody) {
			loadingDialog.dismiss();
			try {
				Gson gson = new Gson();
				ResponseResult<HomeJobResult> solrResult = gson
						.fromJson(responseBody,
								new JobListResultType(this).getType());

				Logger.log("兼职列表", responseBody);

				// A non-200 code only shows its message in a toast; the adapter and layouts stay
				// as they were.
				if (solrResult.getCode() == 200) {
					List<JobItem> jobItems = solrResult.getData().getList();
					handleJobResult(loadMode, jobItems, page);
				} else {
					Toast.makeText(activity, solrResult.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				// Any exception, including null data in a 200 response, falls back to the empty
				// state.
				showNullState();
			} finally {
				// Always ends the pull animation, whether parsing succeeded or not.
				stopRefreshing();

			}
		}
	}

	/**
	 * listView 加载更多监听
	 * 
	 */
	class PullRefreshListener implements
    PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadJobs(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Once the last short page has arrived, pulling up sends no request and just closes
			// the footer.
			if (reachedEnd) {
				stopRefreshing();

			} else {
				loadJobs(2);
			}
		}
	}
	
	@Override
	protected void initData() {
		
	}

	

}
