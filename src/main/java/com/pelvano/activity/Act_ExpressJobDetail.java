/*
 * Shows one express job's detail screen for the jobId carried in the launching intent. onCreate
 * finds the views and wires clicks, then sends three requests: the detail, similar jobs and
 * favourite status. Their inner handler classes run later and write results back into the views.
 * Two fields hold the shared state. jobDetail stays null until the detail arrives, and the share,
 * sign-up and QQ actions do nothing before then. isCollected drives the favourite icons and
 * chooses between adding and removing a favourite. Sign-up checks login, then resume completeness,
 * then the optional verification code, then posts. Login and resume screens return through
 * onActivityResult, whose request codes 0 to 3 resume the step that was interrupted.
 */
package com.pelvano.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.pelvano.adapter.SimilarJobAdapter;
import com.pelvano.activity.share.ShareHelper;
import com.pelvano.database.CityDao;
import com.pelvano.database.ExpressBgPhotoDb;
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.database.StuGradeDb;
import com.pelvano.dialog.FCodeDialog;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dictcache.IdNameBiCache;
import com.pelvano.dictcache.PayUnitNameCache;
import com.pelvano.dictcache.StuGradeCache;
import com.pelvano.dto.ExpressJobDetail;
import com.pelvano.dto.ResponseResult;
import com.pelvano.dto.SimilarJob;
import com.pelvano.reg.LoginActivity;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.ActionUtils;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.AppState;
import com.pelvano.util.DateUtils;
import com.pelvano.util.Dictionaries;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.Logger;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;
import com.pelvano.view.HorizontialListView;
import com.pelvano.view.YimiTextView;

import java.util.List;

import org.apache.http.Header;

/**
 * 快招职位详情Activity
 */
public class Act_ExpressJobDetail extends BaseActivity implements View.OnClickListener {

	// 上下文
	Context context;
	/**
	 * Sent as the "fCode" parameter of the sign-up POST in submitSignup. Its package access lets
	 * other classes in this package assign it.
	 */
	String fCode;

	private String extraKey, extraValue;

	// Views
	private ImageView collectIcon;
	private ImageView bottomCollectIcon;
	private TextView jobNameView;
	private TextView areaView;
	private TextView remainNumView;
	private TextView paidView;
	private TextView paidUnitView;
	private TextView salaryDescView;
	private TextView workDateView;
	private TextView workTimeView;
	private TextView lastTimeView;
	private TextView similarTitleView;
	private TextView addressView;
	private ImageView mapView;
	private TextView requirementView;
	private YimiTextView contentView;
	private YimiTextView standardView;
	private TextView recommendView;
	private TextView knowsView;
	private SimpleDraweeView logoView;
	private HorizontialListView similarListView;
	private LinearLayout fcodeLayout;

	private RelativeLayout shareLayout;
	private RelativeLayout signupLayout;
	private RelativeLayout favorLayout;
	private TextView qqView;
	private LinearLayout qqLayout;
	private LinearLayout telLayout;
	// dialog
	private LoadingDialog progressDialog;

	// Data
	private int jobId = 0;
	/**
	 * Copied from the detail in bindJobDetail and passed to Act_Corp when the company row is
	 * tapped. It stays 0 until the detail arrives.
	 */
	private int corpId = 0;
	/**
	 * Local copy of the server's favourite flag. toggleCollect reads it to choose add or cancel,
	 * and the collect handlers rewrite it before calling refreshCollectIcon.
	 */
	private boolean isCollected = false;
	/**
	 * Null until JobDetailHandler binds a 200 response with data. onClick and signupWithFCode test
	 * it, so those actions do nothing before the detail loads.
	 */
	private ExpressJobDetail jobDetail;
	/**
	 * Fallback source for grade names when StuGradeCache has no entry. It is created in
	 * initListeners, so that method must run before bindJobDetail.
	 */
	private StuGradeDb educationDict;

	/**
	 * Static launcher. The only extra it sets is jobId, which initIntent reads back.
	 */
	public static void start(BaseActivity activity, int jobId) {
		Intent intent = new Intent(activity, Act_ExpressJobDetail.class);
		intent.putExtra("jobId", jobId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_expjob_detail);
		context = this;
		// Must run before the three load calls, because each of them sends jobId.
		initIntent();

		// Views are found before initListeners attaches click handlers to the same fields.
		initViews();
		initListeners();

		// Each load is skipped silently when NetworkUtil reports no network, and then its handler
		// never runs.
		loadJobDetail();
		loadSimilarJobs();
		loadCollectStatus();
		// Prepares sharing here. bindJobDetail fills in the share content later.
		ShareHelper.getInstance().init(this);

		// The loading dialog is shown after the three requests are sent, because their handlers
		// run later. Every JobDetailHandler path dismisses it.
		progressDialog = new LoadingDialog(activity); // 访问服务器等待
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			progressDialog.show();
		}
	}

	/**
	 * Restores the two values written by onSaveInstanceState. Android calls onRestoreInstanceState
	 * only after onCreate, so the requests already sent used the intent's jobId.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			jobId = savedInstanceState.getInt("jobId");
			isCollected = savedInstanceState.getBoolean("isCollected");
		}
	}

	private void initIntent() {
		if (getIntent() != null) {
			// Defaults to 0 when the extra is absent; the requests then carry jobId "0".
			jobId = getIntent().getIntExtra("jobId", 0);
		}
	}

	/**
	 * Assigns every view field used later. The bind methods and refreshCollectIcon assume this has
	 * run.
	 */
	private void initViews() {
		collectIcon = (ImageView) findViewById(R.id.iv_collect);
		bottomCollectIcon = (ImageView) findViewById(R.id.iv_bt_collect);
		logoView = (SimpleDraweeView) findViewById(R.id.sd_topLogo);
		jobNameView = (TextView) findViewById(R.id.tv_jobName);
		areaView = (TextView) findViewById(R.id.tvArea);
		workDateView = (TextView) findViewById(R.id.tvWorkDate);
		workTimeView = (TextView) findViewById(R.id.workTime);
		lastTimeView = (TextView) findViewById(R.id.lastTime);
		similarListView = (HorizontialListView) findViewById(R.id.lv_similarJob);
		similarTitleView = (TextView) findViewById(R.id.tv_similar);
		salaryDescView = (TextView) findViewById(R.id.tv_job_salaryDes);
		addressView = (TextView) findViewById(R.id.tv_job_address);
		mapView = (ImageView) findViewById(R.id.iv_map);
		requirementView = (TextView) findViewById(R.id.tv_job_requirement);
		contentView = (YimiTextView) findViewById(R.id.tv_job_content);
		standardView = (YimiTextView) findViewById(R.id.tv_job_standard);
		recommendView = (TextView) findViewById(R.id.tv_recommend);
		knowsView = (TextView) findViewById(R.id.tv_knows);
		qqView = (TextView) findViewById(R.id.tv_qq);
		qqLayout = (LinearLayout) findViewById(R.id.ll_qq);
		telLayout = (LinearLayout) findViewById(R.id.ll_tel);

		paidView = (TextView) findViewById(R.id.tv_paid);
		paidUnitView = (TextView) findViewById(R.id.tv_paid_unit);
		remainNumView = (TextView) findViewById(R.id.tv_remain_pNum);
		fcodeLayout = (LinearLayout) findViewById(R.id.ll_fcode);

		shareLayout = (RelativeLayout) findViewById(R.id.rLShare);
		signupLayout = (RelativeLayout) findViewById(R.id.rLSignup);
		favorLayout = (RelativeLayout) findViewById(R.id.rLfavor);
	}

	/**
	 * 初始化各监听器
	 */
	private void initListeners() {
		// httpClient is assigned here, so the load methods called afterwards in onCreate depend on
		// this method running first.
		httpClient = new HttpClient();
		educationDict = new StuGradeDb(context);
		((LinearLayout) findViewById(R.id.backLayout))
				.setOnClickListener(this);
		collectIcon.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		signupLayout.setOnClickListener(this);
		favorLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		telLayout.setOnClickListener(this);
		// The report link and the company row have no fields of their own and are dispatched by id
		// in onClick.
		findViewById(R.id.tv_declaration).setOnClickListener(this);
		findViewById(R.id.rl_company_layout).setOnClickListener(this);

	}

	/**
	 * 获取相似职位
	 */
	private void loadSimilarJobs() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			RequestParams rp = new RequestParams();
			rp.add("jobId", String.valueOf(jobId));
			// The similar-jobs call and all three favourite calls send type "2" beside the job id.
			rp.add("type", "2");
			httpClient.get(ServerConfig
							.buildUrl(ServerConfig.jobSimilarPath), rp,
					new SimilarJobsHandler());
		}
	}

	/**
	 * Shows the list returned by SimilarJobsHandler. With an empty list it hides both the list and
	 * its title but still installs the adapter. The click listener gets the same list, so an item
	 * position maps straight to a job.
	 */
	public void bindSimilarJobs(final List<SimilarJob> jobs) {
		if (jobs.size() <= 0) {
			similarListView.setVisibility(View.GONE);
			similarTitleView.setVisibility(View.GONE);
		}
		SimilarJobAdapter similarJobAdapter = new SimilarJobAdapter(activity,
				jobs
		);
		similarListView.setAdapter(similarJobAdapter);
		similarListView
				.setOnItemClickListener(new SimilarJobItemClickListener(this,
						jobs));
	}

	@Override
	protected void onDestroy() {
		// Releases resources before super.onDestroy runs.
		onRelease();
		super.onDestroy();
		Logger.log("Act_JobDetail", "onDestroy");
	}

	@Override
	public void onRelease() {
		// Only logs, then hands off to the base class release.
		Logger.log("Act_JobDetail", "releaseResource");
		super.onRelease();
	}

	/*
	 * 收藏功能
	 */
	// 获取职位收藏状态
	private void loadCollectStatus() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			RequestParams rp = new RequestParams();
			int stuId = AppPrefs.getUserId();
			// A logged-out user (id 0) gets a local "not collected" icon and no request. Otherwise
			// CollectStatusHandler draws the icon from the server answer.
			if (stuId == 0) {
				this.isCollected = false;
				this.refreshCollectIcon();
			} else {
				rp.add("jobId", String.valueOf(jobId));
				rp.add("stuId", String.valueOf(stuId));
				rp.add("type", "2");
				httpClient.get(ServerConfig
								.buildUrl(ServerConfig.favorIsExistPath),
						rp, new CollectStatusHandler());
			}

		}
	}

	// 添加收藏
	private void addCollect() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			RequestParams rp = new RequestParams();
			int id = AppPrefs.getUserId();
			// A logged-out user is sent to login with request code 3. After a successful login,
			// case 3 in onActivityResult calls toggleCollect again.
			if (id == 0) {
				// 跳转到登陆页面
				startLoginForCollect(3);
			} else {
				rp.add("jobId", String.valueOf(jobId));
				rp.add("stuId", String.valueOf(id));
				rp.add("type", "2");
				httpClient.get(ServerConfig
								.buildUrl(ServerConfig.favorInsertPath),
						rp, new CollectAddHandler());
			}
		}
	}

	// 取消收藏
	private void cancelCollect() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			RequestParams rp = new RequestParams();
			int id = AppPrefs.getUserId();
			if (id == 0) {
				// 跳转到登陆页面
				startLoginForCollect(3);
			} else {
				// Removal sends the job id under the key "ids", unlike the insert and status
				// calls, which use "jobId".
				rp.add("ids", String.valueOf(jobId));
				rp.add("stuId", String.valueOf(id));
				rp.add("type", "2");
				httpClient.get(ServerConfig
								.buildUrl(ServerConfig.favorDeletePath),
						rp, new CollectRemoveHandler());
			}
		}
	}

	/**
	 * 报名点击
	 */
	private void onSignupClick() {
		// Records an analytics event before any login check, so the event is counted even if
		// sign-up stops early.
		MobclickAgent.onEvent(context, "expressdetail_signup");
		Logger.e("mobClickAgent", "expressdetail_signup");

		// A logged-in user goes straight to the resume check. Otherwise login is opened with
		// request code 0, and case 0 restarts checkResumeAndSignup on a "success" result.
		if (AppPrefs.getUserId() != 0) {
			checkResumeAndSignup();
		} else {
			startLoginForResult(0);
		}
	}

	/**
	 * 以返回结果的形式启动登陆页面
	 */
	private void startLoginForResult(int requestCode) {
		// The returnActivity extra tells LoginActivity the caller; startLoginForCollect sends a
		// different value.
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("returnActivity", "Act_ExpressDetail.class");
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 以返回结果的形式启动更新页面
	 */
	void startUpdateResumeForResult(int requestCode) {
		// The result returns to onActivityResult. Case 1 restarts checkResumeAndSignup when the
		// isResume extra is "success".
		Intent intent = new Intent(context, Act_UpdateResume.class);
		intent.putExtra("returnActivity", "Act_ExpressDetail.class");
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 检查简历是否完整 并报名
	 */
	private void checkResumeAndSignup() {
		// 检测个人资料，若信息不完整，则在dialog中提示
		int res = AppPrefs.getIsResume();
		// Only the value 1 counts as a complete resume; any other value opens the prompt dialog.
		if (res == 1) {
			signupWithFCode();
		} else {
			showResumeDialog();
		}
	}

	/**
	 * 报名-检测职位是否写了验证码
	 */
	private void signupWithFCode() {
		// Does nothing while jobDetail is null, so a sign-up resumed from login before the detail
		// loads is dropped.
		if (jobDetail != null) {
			// When isFCode is 1, the code dialog's confirm listener takes over. Otherwise sign-up
			// is posted at once.
			if (jobDetail.getIsFCode() == 1) {
				// 弹出对话框
				FCodeDialog fCodeDialog = new FCodeDialog(
						activity);
				fCodeDialog.setConfirmButton("",
						new PasswordConfirmClickListener(
								this,
								fCodeDialog));
				fCodeDialog.show();
			} else {
				submitSignup();
			}
		}
	}

	/**
	 * 当简历信息不完整时，弹出下拉框提示用户
	 */
	private void showResumeDialog() {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// show() comes before the window's content is replaced, because AlertDialog installs its
		// own content when it is first shown and would overwrite a layout set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		setDialogWidthMargin(window);
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.layout_pop_resume, null);
		window.setContentView(layout);
		TextView cancelView = (TextView) window.findViewById(R.id.cancelView);
		TextView submitView = (TextView) window.findViewById(R.id.submitView);
		cancelView.setOnClickListener(new DialogCancelClickListener(this,
				dialog));
		// Cancel only closes the dialog through its listener. Submit goes through
		// DialogUpdateResumeClickListener toward the resume editor.
		submitView.setOnClickListener(new DialogUpdateResumeClickListener(this,
				dialog));
	}

	/**
	 * Stores the detail and corpId, fills every view from it, and finally registers the share
	 * content. It is called only from JobDetailHandler with non-null data.
	 */
	private void bindJobDetail(ExpressJobDetail jobDetail) {

		// Dismissed here as well as in the handler, so a second dismiss must be harmless.
		progressDialog.dismiss();
		this.jobDetail = jobDetail;
		corpId = jobDetail.getCorpId();
		// Shown only when isFCode is 1; nothing here hides it again.
		if (jobDetail.getIsFCode() == 1) {
			fcodeLayout.setVisibility(View.VISIBLE);
		}

		int jobtypeId = jobDetail.getJobtypeId();
		// Cache lookup first. On a miss the ExpressBgPhotoDb name is written back, even an empty
		// one, so later binds of the same type skip the lookup.
		String jobtypeName = IdNameBiCache.get(jobtypeId);
		if (StringUtils.isEmpty(jobtypeName)) {
			jobtypeName = ExpressBgPhotoDb.getName2(jobtypeId);
			IdNameBiCache.put(jobtypeId, jobtypeName);
		}
		loadImage(jobtypeName, logoView, true);
		jobNameView.setText(jobDetail.getJobName());

		// Area id 0 means the whole city and shows "全城" instead of a city name.
		if (jobDetail.getAreaId() == 0) {
			areaView.setText("全城");
		} else {
			String areaName = CityDao.getCityName(jobDetail
					.getAreaId());
			areaView.setText(areaName);
		}

		// For example, an oddNum of 3 shows "还需3人".
		remainNumView.setText("还需" + jobDetail.getOddNum() + "人");

		String money;
		int moneyVal = jobDetail.getPostMoney();
		// A postMoney of 0 shows the negotiable text in gray at size 16 and hides the unit. A
		// value such as 120 shows "120" in red at size 22 with the unit visible.
		if (moneyVal == 0) {
			money = "工资面议";
			paidView.setTextColor(getResources().getColor(R.color.textgray));
			paidView.setTextSize(16);
			paidUnitView.setVisibility(View.GONE);
		} else {
			money = moneyVal + "";
			paidView.setTextColor(context.getResources().getColor(R.color.red));
			paidView.setTextSize(22);
			paidUnitView.setVisibility(View.VISIBLE);
		}
		paidView.setText(money);

		int payunit = jobDetail.getPayunit();
		// Same cache-then-database pattern as the job type name; both null and empty count as a
		// miss.
		String payUnit = PayUnitNameCache.get(payunit);
		if (payUnit == null || "".equals(payUnit)) {
			payUnit = JobPayUnitDao.getJobPayUnitName(payunit);
			PayUnitNameCache.put(payunit, payUnit);
		}
		paidUnitView.setText(payUnit);

		StringBuffer sb = new StringBuffer().append(String.valueOf(moneyVal)).append(payUnit);
		salaryDescView.setText(jobDetail.getSalaryDesc());

		// The date, start and end times and registration deadline are formatted from their string
		// forms with different modes. Start and end are joined with "~".
		workDateView.setText(DateUtils.formatTime(
				String.valueOf(jobDetail.getJobDate()), 1));
		workTimeView.setText(DateUtils.formatTime(
				String.valueOf(jobDetail.getJobStartHM()), 4)
				+ "~"
				+ DateUtils.formatTime(
				String.valueOf(jobDetail.getJobEndHM()), 4));
		lastTimeView.setText(DateUtils.formatTime(
				String.valueOf(jobDetail.getRegiEndTime()), 2));

		addressView.setText(jobDetail.getAddress());
		mapView.setOnClickListener(new RouteClickListener(this, jobDetail));

		// Builds one line "性别X / 学历Y / 年龄Z / 身高W". For example, grade 0, ages 18 and 25, and
		// height 170 give "学历不限 / 年龄18 - 25 / 身高170CM".
		StringBuilder sexAndGrade = new StringBuilder();

		sexAndGrade.append("性别").append(
				Dictionaries.sexNames.get(jobDetail.getSex())); // 性别
		String gradeName;
		int grade = jobDetail.getGrade();
		// A positive grade is looked up in the cache, then in the database. Unlike the type and
		// unit names, the database result is not written back to StuGradeCache.
		if (grade > 0) {
			gradeName = StuGradeCache.get(grade);
			if (gradeName == null || "".equals(gradeName)) {
				gradeName = educationDict.getGradeName(grade);
			}
		} else {
			gradeName = "不限";
		}
		sexAndGrade.append(" / 学历").append(gradeName);

		String ageStr;
		int maxAge = jobDetail.getMaxAge();
		int minAge = jobDetail.getMinAge();
		// Both ages 0 give "不限". A positive maxAge gives a range such as "18 - 25". A maxAge of 0
		// with minAge 18 gives "18+".
		if (maxAge == 0 && minAge == 0) {
			ageStr = "不限";
		} else if (maxAge > 0) {
			ageStr = minAge + " - " + maxAge;
		} else {
			ageStr = minAge + "+";
		}
		sexAndGrade.append(" / 年龄").append(ageStr);

		String heightStr;
		int height = jobDetail.getHeight();
		if (height == 0) {
			heightStr = "不限";
		} else {
			heightStr = String.valueOf(height) + "CM";
		}
		sexAndGrade.append(" / 身高").append(heightStr);
		requirementView.setText(sexAndGrade.toString()); // 招聘要求

		String workContent = jobDetail.getWorkContent();
		// Only an exact empty string becomes "暂无"; a null value is passed to the view unchanged.
		if ("".equals(workContent)) {
			workContent = "暂无";
		}
		contentView.setText(workContent);

		qqView.setText(jobDetail.getQq());
		standardView.setText(jobDetail.getWorkRequire());
		recommendView.setText(jobDetail.getRecommendReason()); // 推荐理由
		knowsView.setText(jobDetail.getNeedKnow());

		// 分享信息;
		ShareHelper.getInstance().shareWithScore(getApplicationContext(),
				jobId, jobDetail.getJobName(), moneyVal,
				payUnit, ShareHelper.ShareType.ShareExpressJob);
	}

	@Override
	public void onClick(View v) {
		// Dispatches every click registered in initListeners, plus the ones on the collect icon
		// and the bottom favourite area.
		switch (v.getId()) {
			case R.id.backLayout:
				finish();
				break;
			case R.id.iv_collect:
			case R.id.rLfavor:
				// Logged-in users toggle the favourite and log an event. Others go to login with
				// code 3, which toggles the favourite after a successful login.
				if (AppPrefs.getUserId() != 0) {
					toggleCollect();
					MobclickAgent.onEvent(context, "jobdetail_collection");
					Logger.e("mobClickAgent", "jobdetail_collection");
				} else {
					startLoginForCollect(3);
				}
				break;
			case R.id.rLShare:
				// Sharing needs a non-empty job name, which exists only after bindJobDetail has
				// run.
				if (jobDetail != null && jobDetail.getJobName() != null
						&& !"".equals(jobDetail.getJobName())) {
					ShareHelper.shareDirectly(this);
					MobclickAgent.onEvent(context, "jobdetail_share");
					Logger.e("mobClickAgent", "jobdetail_share");
				}
				break;
			case R.id.rLSignup:
				if (jobDetail != null) {
					onSignupClick();
				}
				break;
			case R.id.ll_qq:
				if (jobDetail != null) {
					// Opens a QQ chat deep link with the detail's QQ number as uin through
					// ACTION_VIEW.
					String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + jobDetail.getQq();
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(i);
				}
				break;
			case R.id.ll_tel:
				Logger.e("打电话", "打电话");
				// Calls the hotline and does not depend on jobDetail.
				ActionUtils.callHotline(this);
				Logger.e("打电话", "打电话");
				break;
			// 举报
			case R.id.tv_declaration:
				// Reports this job by jobId; it works even before the detail has loaded.
				ActionUtils.complain(this, jobId);
				MobclickAgent.onEvent(context, "jobdetail_complain");
				Logger.e("mobClickAgent", "jobdetail_complain");
				break;
			case R.id.rl_company_layout:
				Intent intent = new Intent(context, Act_Corp.class);
				// corpId is still 0 if the detail has not loaded yet.
				intent.putExtra("corpId", corpId);
				startActivity(intent);
				break;
			default:
				break;

		}
	}

	/**
	 * Chooses removal or insertion from isCollected, so it relies on the last status answer or
	 * local update.
	 */
	private void toggleCollect() {
		if (isCollected) {
			cancelCollect();
		} else {
			addCollect();
		}
	}

	/**
	 * 以返回结果的形式启动登陆页面
	 */
	private void startLoginForCollect(int requestCode) {
		// Request code 3 routes the result to the favourite branch of onActivityResult.
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("returnActivity", "Act_JobDetail.class");
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request-code dispatch runs only when the child returned an Intent. A result without data
		// skips it, but the SSO check below still runs.
		super.onActivityResult(requestCode, resultCode, intent);
		if (intent != null) {
			switch (requestCode) {
				case 0:
					String loginRes = intent != null ? intent
							.getStringExtra("login") : "";
					// Code 0 comes from startLoginForResult; a "success" login re-runs the resume
					// check, which leads on to sign-up.
					if ("success".equals(loginRes)) {
						checkResumeAndSignup();
					}
					break;
				case 1:
					String updateRes = intent != null ? intent
							.getStringExtra("isResume") : "";
					if ("success".equals(updateRes)) {
						checkResumeAndSignup();
					}
					break;
				case 2:
					// 职位填写验证码
					String verifyRes = intent != null ? intent
							.getStringExtra("result") : "";
					// A "success" result re-enters signupWithFCode, which shows the code dialog
					// again if the job still requires one.
					if ("success".equals(verifyRes)) {
						signupWithFCode();
					}
					break;
				case 3:
					// Code 3 comes from startLoginForCollect; a successful login toggles the
					// favourite that was first requested.
					String result = intent.getStringExtra("login");
					if ("success".equals(result)) {
						toggleCollect();
					}
					break;
				default:
					break;
			}
		}
		// Every result, whatever its code, is also offered to the social SDK so share
		// authorization callbacks reach it.
		UMSsoHandler ssoHandler = ShareHelper.socialService.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
		}

	}

	/**
	 * 提交报名信息
	 */
	final void submitSignup() {
		// Skipped silently when offline. Otherwise posts jobId, the stored user id and fCode, and
		// SignupHandler handles the answer.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			RequestParams rp = new RequestParams();
			rp.add("jobId", String.valueOf(jobId));
			rp.add("stuId", String.valueOf(AppPrefs.getUserId()));
			rp.add("fCode", fCode);

			httpClient.post(ServerConfig.buildUrl(ServerConfig.expressJobRegiInsertPath),
					rp, new SignupHandler());
		}
	}

	/**
	 * 获取职位的详情
	 */
	private void loadJobDetail() {

		// The only request that leads to bindJobDetail. When offline it is skipped, and the
		// loading dialog is not shown either.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {

			RequestParams rp = new RequestParams();
			rp.add("jobId", String.valueOf(jobId));
			httpClient.get(ServerConfig
							.buildUrl(ServerConfig.expressJobDetailPath),
					rp, new JobDetailHandler());
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the two values that restoreState reads back.
		outState.putInt("jobId", jobId);
		outState.putBoolean("isCollected", isCollected);
		Logger.log("Act_JobDetail", "onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		restoreState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 更新收藏图标状态
	 */
	private void refreshCollectIcon() {
		// Keeps the top and bottom favourite icons on the same drawable for the current
		// isCollected value.
		if (isCollected) {
			collectIcon
					.setBackgroundResource(R.drawable.jobdetail_favored);
			bottomCollectIcon
					.setBackgroundResource(R.drawable.jobdetail_favored);
		} else {
			collectIcon.setBackgroundResource(R.drawable.jobdetail_favor);
			bottomCollectIcon.setBackgroundResource(R.drawable.jobdetail_favor);
		}
	}

	/**
	 * 职位详情获取处理类
	 */
	class JobDetailHandler extends HttpClient.JsonResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseBody, Throwable error) {
			// On failure the dialog is only dismissed; the views keep their layout defaults.
			progressDialog.dismiss();
		}

		@Override
		public void onForceUpdate(int statusCode,
				Header[] headers, String responseBody) {
			progressDialog.dismiss();
			// A forced-update answer replaces the screen's content with the upgrade dialog.
			UpgradeDialog session = new UpgradeDialog(activity);
			session.showDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseBody) {

			Logger.log("Act_ExpressJobDetail：：", responseBody);
			progressDialog.dismiss();

			try {
				// Parses the body with a token type for the generic result. A non-200 code shows
				// the server's codeInfo, and a parse error shows "加载失败".
				ResponseResult<ExpressJobDetail> resultBack = new Gson().fromJson(responseBody,
						new ExpressDetailResultToken(this).getType());
				if (resultBack.getCode() == 200) {
					ExpressJobDetail job = resultBack.getData();
					// A 200 response with null data binds nothing.
					if (job != null) {
						bindJobDetail(job);
					}
				} else {
					Toast.makeText(getApplicationContext(),
							resultBack.getCodeInfo(), Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * 报名处理类
	 */
	class SignupHandler extends HttpClient.JsonResponseHandler {

		/**
		 * A network failure or forced update on sign-up produces no message or screen change.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseBody, Throwable error) {

		}

		@Override
		public void onForceUpdate(int statusCode,
				Header[] headers, String responseBody) {

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseBody) {
			try {
				ResponseResult<Object> resultBack = new Gson().fromJson(responseBody,
						new ExpressObjectResultToken(this).getType());
				Logger.log("baoming::", responseBody);
				int code = resultBack.getCode();
				// On success the screen closes and AppState.signedUp is set. Codes 302 to
				// 304 go to login with request code 0, which signs up again after the login.
				if (code == 200) {
					// 报名成功
					Toast.makeText(context,"报名成功！", Toast.LENGTH_SHORT).show();
					finish();
					AppState.signedUp = true;
				} else if (code == 302 || code == 303 || code == 304) {
					// 用户登陆验证出错
					startLoginForResult(0);
				} else {
					Toast.makeText(getApplicationContext(),
							resultBack.getCodeInfo(), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取职位收藏状态处理类
	 */
	class CollectStatusHandler extends HttpClient.JsonResponseHandler {

		/**
		 * A failed status request falls back to "not collected".
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseBody, Throwable error) {
			isCollected = false;
			refreshCollectIcon();
		}

		@Override
		public void onForceUpdate(int statusCode,
				Header[] headers, String responseBody) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseBody) {
			// Reset first, so a non-200 code or a parse error still draws the "not collected"
			// icon. Only data equal to 1 sets it true.
			isCollected = false;
			try {
				Gson gson = new Gson();
				ResponseResult<Integer> resultBack = gson.fromJson(responseBody,
						new IntegerResultToken(this).getType());
				if (resultBack.getCode() == 200) {
					// A null data value fails when unboxed to int; the catch below keeps
					// isCollected false.
					int result = resultBack.getData();
					if (result == 1) {
						// 当此职位在收藏列表中时
						isCollected = true;
					} else {
						isCollected = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			refreshCollectIcon();
		}

	}

	/**
	 * 添加收藏处理类
	 */
	class CollectAddHandler extends HttpClient.JsonResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseBody, Throwable error) {
			// A failed insert leaves the favourite shown as not collected.
			isCollected = false;
			refreshCollectIcon();
		}

		@Override
		public void onForceUpdate(int statusCode,
				Header[] headers, String responseBody) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseBody) {
			try {
				Gson gson = new Gson();
				ResponseResult<Void> resultBack = gson.fromJson(responseBody,
						new ResultVoidToken(this).getType());
				// A 200 code sets collected. Codes 302 to 304 open login with code 3 and leave the
				// flag as it was. Other codes set not collected. The icon is redrawn in every
				// case, including after a parse error.
				int code = resultBack.getCode();
				if (code == 200) {
					// 收藏成功
					isCollected = true;
				} else if (code == 302 || code == 303 || code == 304) {
					// 用户登陆验证出错
					startLoginForCollect(3);
				} else {
					// 收藏失败
					isCollected = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			refreshCollectIcon();
		}

	}

	/**
	 * 移除收藏处理类
	 */
	class CollectRemoveHandler extends HttpClient.JsonResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseBody, Throwable error) {
			// Removal runs only when isCollected is true, so a failed request puts back that
			// earlier state.
			isCollected = true;
			refreshCollectIcon();
		}

		@Override
		public void onForceUpdate(int statusCode,
				Header[] headers, String responseBody) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseBody) {
			try {
				Gson gson = new Gson();
				ResponseResult<Void> resultBack = gson.fromJson(responseBody,
						new RemoveCollectResultToken(this).getType());
				// Only the 200 and "other code" branches redraw the icon. Codes 302 to 304 and
				// parse errors leave both the flag and the icon unchanged.
				int code = resultBack.getCode();
				if (code == 200) {
					// 取消收藏成功
					isCollected = false;
					refreshCollectIcon();
				} else if (code == 302 || code == 303 || code == 304) {
					// 用户登陆验证出错
					startLoginForCollect(3);
				} else {
					// 取消收藏失败
					isCollected = true;
					refreshCollectIcon();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获取相似职位处理类
	 */
	class SimilarJobsHandler extends HttpClient.JsonResponseHandler {

		/**
		 * A failure leaves the similar-jobs list and title as they are in the layout.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseBody, Throwable error) {

		}

		@Override
		public void onForceUpdate(int statusCode,
				Header[] headers, String responseBody) {

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseBody) {

			Logger.log("我的相似职位", responseBody);

			try {
				ResponseResult<List<SimilarJob>> resultBack = new Gson().fromJson(responseBody,
						new SimilarJobsResultToken(this).getType());
				// A 200 code hands the list to bindSimilarJobs. Any other code shows the server's
				// codeInfo as a toast.
				if (resultBack.getCode() == 200) {
					List<SimilarJob> jobs = resultBack.getData();
					bindSimilarJobs(jobs);
				} else {
					Toast.makeText(context,
							resultBack.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
