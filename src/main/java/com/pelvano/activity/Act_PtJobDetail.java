/*
 * Shows one job's details, a row of similar jobs and a favorite toggle, and lets the user share,
 * sign up, chat, call or open the company page. On creation it reads the job id and fires three
 * network requests (detail, similar jobs and favorite status), each handled by an inner callback
 * that fills views on success. The favorite state lives in isCollected, which the status, add and
 * remove callbacks all write before refreshCollectIcons redraws both stars. Actions that need a
 * user id open the login screen with request code 1 or 3, and onActivityResult retries sign-up or
 * the toggle when login reports success. jobName, jobDetail and corpId stay unset until the detail
 * response arrives, so until then share and sign-up clicks do nothing and the company click only
 * shows a toast.
 */
package com.pelvano.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.pelvano.activity.share.ShareHelper;
import com.pelvano.adapter.SimilarJobAdapter;
import com.pelvano.database.CityDao;
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.database.JobSettleTypeDb;
import com.pelvano.database.StuGradeDb;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dictcache.PayUnitNameCache;
import com.pelvano.dictcache.SettleTypeNameCache;
import com.pelvano.dictcache.StuGradeCache;
import com.pelvano.dto.JobDetail;
import com.pelvano.dto.ResponseResult;
import com.pelvano.dto.SimilarJob;
import com.pelvano.reg.LoginActivity;
import com.pelvano.util.ActionUtils;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.AppState;
import com.pelvano.util.DateUtils;
import com.pelvano.util.Dictionaries;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.Logger;
import com.pelvano.util.ToastHelper;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;
import com.pelvano.view.HorizontialListView;
import com.pelvano.view.YimiTextView;

import java.util.List;

import org.apache.http.Header;

/**
 * Requests go through the httpClient inherited from BaseActivity, each with RequestParams and a
 * handler whose onSuccess receives the raw JSON body.
 */
public class Act_PtJobDetail extends BaseActivity implements View.OnClickListener {

	private HorizontialListView similarJobList;
	private TextView similarTitle;
	private RelativeLayout companyLayout;
	private LinearLayout bottomUnsignLayout;
	private RelativeLayout signupLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout favorLayout;
	private ImageView collectIcon;
	private ImageView bottomCollectIcon;
	private TextView jobNameView;
	private TextView areaView;
	private TextView remainView;
	private TextView workDateView;
	private TextView workTimeView;
	private TextView lastTimeView;
	private LinearLayout workTimeLayout, lastTimeLayout;
	private TextView addressView;
	private ImageView mapIcon;
	private TextView salaryView;
	private TextView requirementView;
	private YimiTextView contentView;
	private TextView paidView, paidUnitView;
	private TextView mobileView;
	private TextView qqView;
	private LinearLayout qqLayout;
	private LinearLayout telLayout;
	private TextView companyNameView;
	private RelativeLayout complaintLayout;
	private TextView tipView;

	/**
	 * Favorite state behind both star icons; written by checkCollectStatus and every collect
	 * callback, read by toggleCollect to choose insert or delete, and kept across recreation
	 * through the saved-state bundle.
	 */
	private boolean isCollected = false;

	/**
	 * Set only by showJobDetail; stays null until a 200 detail response with data arrives, which
	 * keeps the sign-up and qq clicks inert.
	 */
	private JobDetail jobDetail;
	private StuGradeDb gradeDb;

	/**
	 * Defaults to 0 when the intent lacks the extra; every request sends it as a string.
	 */
	private int jobId = 0;
	/**
	 * Filled from the detail response; the company click opens the company page only when it is
	 * above zero.
	 */
	private int corpId = 0;
	private String jobName;

	private LoadingDialog progressDialog;

	Context activityContext;
	private String unusedText;

	/**
	 * Puts the id under the jobId extra, the key readJobIdFromIntent reads back.
	 */
	public static void start(BaseActivity activity, int jobId) {
		Intent intent = new Intent(activity, Act_PtJobDetail.class);
		intent.putExtra("jobId", jobId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the id must be read before the three requests use it, and the views must
		// be found before listeners attach to them and before any callback writes to them.
		setContentView(R.layout.act_jobdetail);
		activityContext = this;
		readJobIdFromIntent();
		initViews();
		bindListeners();
		loadJobDetail();
		loadSimilarJobs();
		checkCollectStatus();
		ShareHelper.getInstance().init(this);
		// The loading dialog is shown only when a network is available, matching the check in
		// loadJobDetail, whose callback dismisses it on success, failure or force update.
		progressDialog = new LoadingDialog(activity);
		if (NetworkUtil.isNetworkAvailable(activityContext)) {
			progressDialog.show();
		}
	}

	/**
	 * Restores only the id and favorite flag written by onSaveInstanceState; a null bundle leaves
	 * the current values untouched.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			jobId = savedInstanceState.getInt("jobId");
			isCollected = savedInstanceState.getBoolean("isCollected");
		}
	}

	private void readJobIdFromIntent() {
		if (getIntent() != null) {
			jobId = getIntent().getIntExtra("jobId", 0);
		}
	}

	@SuppressLint("NewApi")
	private void initViews() {
		// The top star starts unfilled; refreshCollectIcons later sets both stars from
		// isCollected.
		collectIcon = (ImageView) findViewById(R.id.iv_collect);
		collectIcon.setImageResource(R.drawable.jobdetail_favor);
		bottomCollectIcon = (ImageView) findViewById(R.id.iv_bt_collect);
		jobNameView = (TextView) findViewById(R.id.tv_jobName);
		companyNameView = (TextView) findViewById(R.id.tv_company_name);
		areaView = (TextView) findViewById(R.id.tvArea);
		workDateView = (TextView) findViewById(R.id.tvWorkDate);
		workTimeView = (TextView) findViewById(R.id.workTime);
		lastTimeView = (TextView) findViewById(R.id.lastTime);

		workTimeLayout = (LinearLayout) findViewById(R.id.ll_workTime);
		lastTimeLayout = (LinearLayout) findViewById(R.id.ll_lastTime);

		lastTimeLayout.setVisibility(View.GONE);
		workTimeLayout.setVisibility(View.GONE);

		mapIcon = (ImageView) findViewById(R.id.iv_map);
		similarTitle = (TextView) findViewById(R.id.tv_similar);
		salaryView = (TextView) findViewById(R.id.tv_job_salaryDes);
		addressView = (TextView) findViewById(R.id.tv_job_address);
		requirementView = (TextView) findViewById(R.id.tv_job_requirement);
		contentView = (YimiTextView) findViewById(R.id.tv_job_content);
		mobileView = (TextView) findViewById(R.id.tv_mobile);
		similarJobList = (HorizontialListView) findViewById(R.id.lv_similarJob);
		companyLayout = (RelativeLayout) findViewById(R.id.rl_company_layout);
		qqView = (TextView) findViewById(R.id.tv_qq);
		qqLayout = (LinearLayout) findViewById(R.id.ll_qq);
		telLayout = (LinearLayout) findViewById(R.id.ll_tel);
		paidView = (TextView) findViewById(R.id.tv_paid);
		paidUnitView = (TextView) findViewById(R.id.tv_paid_unit);
		remainView = (TextView) findViewById(R.id.tv_remain_pNum);
		tipView = (TextView) findViewById(R.id.tv_tip);
		complaintLayout = (RelativeLayout) findViewById(R.id.rl_complaint);
		shareLayout = (RelativeLayout) findViewById(R.id.rLShare);
		signupLayout = (RelativeLayout) findViewById(R.id.rLSignup);
		favorLayout = (RelativeLayout) findViewById(R.id.rLfavor);
		bottomUnsignLayout = (LinearLayout) findViewById(R.id.layout_bottom_unsign);
	}

	private void bindListeners() {
		// The grade database helper is created here because showJobDetail falls back to it when
		// the grade cache has no name.
		gradeDb = new StuGradeDb(activityContext);
		
		((LinearLayout)findViewById(R.id.backLayout)).setOnClickListener(this);
		collectIcon.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
		// The complaint row and tip text are hidden and get no click handler.
		complaintLayout.setVisibility(View.GONE);
		tipView.setVisibility(View.GONE);
		shareLayout.setOnClickListener(this);
		signupLayout.setOnClickListener(this);
		favorLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		telLayout.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// The loading dialog is dismissed before teardown so its window is not left attached to a
		// finished activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		onRelease();
		super.onDestroy();
		Logger.log("Act_JobDetail", "onDestroy");
	}

	@Override
	public void onRelease() {
		Logger.log("Act_JobDetail", "releaseResource");
		super.onRelease();
	}

	/**
	 * Failures and force updates are ignored, so the similar-jobs row is left as laid out.
	 */
	class SimilarJobsCallback extends HttpClient.JsonResponseHandler {

		private SimilarJobsCallback() {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {

		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String body) {

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			Logger.log("我的相似职位", response);
			Gson gson = new Gson();
			try {
				// The type object given to Gson sets the generic data type that the cast to
				// List<SimilarJob> relies on; a malformed body or wrong shape lands in the catch
				// and is only printed.
				ResponseResult responseResult = gson.fromJson(response,
						new PtJobSimilarResultType(this).getType());
				if (responseResult.getCode() == 200) {
					List<SimilarJob> data = (List<SimilarJob>) responseResult
							.getData();
					showSimilarJobs(data);
				} else {
					Toast.makeText(activityContext,
							responseResult.getCodeInfo(), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A failed request counts as not collected and redraws the stars.
	 */
	class CollectStatusCallback extends HttpClient.JsonResponseHandler {

		private CollectStatusCallback() {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
			isCollected = false;
			refreshCollectIcons();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String body) {

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			// Reset first so a non-200 code or a parse error also ends as not collected; only data
			// equal to 1 marks the job collected, e.g. 0 or 2 both leave the star unfilled.
			isCollected = false;
			try {
				Gson gson = new Gson();
				ResponseResult responseResult = gson.fromJson(response,
						new PtJobIntegerResultType(this).getType());
				if (responseResult.getCode() == 200) {
					if ((Integer) responseResult.getData() == 1) {
						isCollected = true;
					} else {
						isCollected = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			refreshCollectIcons();
		}
	}

	/**
	 * Sends jobId and type 1; with no network nothing is requested.
	 */
	private void loadSimilarJobs() {
		if (NetworkUtil.isNetworkAvailable(activityContext)) {
			RequestParams params = new RequestParams();
			params.add("jobId", String.valueOf(jobId));
			params.add("type", "1");
			httpClient.request(
					ServerConfig.buildUrl(ServerConfig.jobSimilarPath),
					params, new SimilarJobsCallback());
		}
	}

	/**
	 * An empty list hides the row and its title; the adapter and click listener are set either
	 * way, the listener getting the same list so clicked positions map to its items.
	 */
	public void showSimilarJobs(List<SimilarJob> list) {
		if (list.size() <= 0) {
			similarJobList.setVisibility(View.GONE);
			similarTitle.setVisibility(View.GONE);
		}
		SimilarJobAdapter adapter = new SimilarJobAdapter(activity, list);
		similarJobList.setAdapter(adapter);
		similarJobList.setOnItemClickListener(new PtJobSimilarClickListener(
				this, list));
	}

	/**
	 * A user id of 0 means no logged-in user, so the stars are set unfilled locally without a
	 * request; otherwise the server is asked whether this job, with type 1, is among the user's
	 * favorites.
	 */
	private void checkCollectStatus() {
		if (NetworkUtil.isNetworkAvailable(activityContext)) {
			RequestParams params = new RequestParams();
			int stuId = AppPrefs.getUserId();
			if (stuId == 0) {
				isCollected = false;
				refreshCollectIcons();
			} else {
				params.add("jobId", String.valueOf(jobId));
				params.add("stuId", String.valueOf(stuId));
				params.add("type", "1");
				httpClient.request(
						ServerConfig.buildUrl(ServerConfig.favorIsExistPath),
						params, new CollectStatusCallback());
			}
		}
	}

	/**
	 * Handles the add-favorite response: 200 marks collected, codes 302 to 304 open login with
	 * request code 3 so a successful login re-runs toggleCollect, and any other code clears the
	 * flag. The stars are redrawn after every outcome, including a parse error, which keeps the
	 * previous flag.
	 */
	class CollectCallback extends HttpClient.JsonResponseHandler {

		private CollectCallback() {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
			isCollected = false;
			refreshCollectIcons();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String body) {

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			try {
				Gson gson = new Gson();
				ResponseResult result = gson.fromJson(response,
						new PtJobCollectResultType(this).getType());
				int code = result.getCode();
				if (code == 200) {
					isCollected = true;
				} else if (code >= 302 && code <= 304) {
					startLoginForResult(3);
				} else {
					isCollected = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			refreshCollectIcons();
		}
	}

	/**
	 * Mirror of the add handler: a failed request keeps the star filled, since the job was
	 * collected when the delete was sent, and 200 clears it. For 302 to 304 it opens login with
	 * code 3 without redrawing, and a parse error leaves the icons as they were.
	 */
	class CancelCollectCallback extends HttpClient.JsonResponseHandler {

		private CancelCollectCallback() {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
			isCollected = true;
			refreshCollectIcons();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String body) {

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			try {
				Gson gson = new Gson();
				ResponseResult result = gson.fromJson(response,
						new PtJobVoidResultType(this).getType());
				int code = result.getCode();
				if (code == 200) {
					isCollected = false;
					refreshCollectIcons();
				} else if (code >= 302 && code <= 304) {
					startLoginForResult(3);
				} else {
					isCollected = true;
					refreshCollectIcons();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Inserts the favorite with jobId, stuId and type 1; without network the click does nothing,
	 * and with user id 0 it goes to login instead.
	 */
	private void collectJob() {
		if (NetworkUtil.isNetworkAvailable(activityContext)) {
			RequestParams params = new RequestParams();
			int stuId = AppPrefs.getUserId();
			if (stuId == 0) {
				startLoginForResult(3);
			} else {
				params.add("jobId", String.valueOf(jobId));
				params.add("stuId", String.valueOf(stuId));
				params.add("type", "1");
				httpClient.request(
						ServerConfig.buildUrl(ServerConfig.favorInsertPath),
						params, new CollectCallback());
			}
		}
	}

	/**
	 * The delete call names the job under ids rather than jobId; otherwise it matches collectJob,
	 * including the login fallback.
	 */
	private void cancelCollect() {
		if (NetworkUtil.isNetworkAvailable(activityContext)) {
			RequestParams params = new RequestParams();
			int stuId = AppPrefs.getUserId();
			if (stuId == 0) {
				startLoginForResult(3);
			} else {
				params.add("ids", String.valueOf(jobId));
				params.add("stuId", String.valueOf(stuId));
				params.add("type", "1");
				httpClient.request(
						ServerConfig.buildUrl(ServerConfig.favorDeletePath),
						params, new CancelCollectCallback());
			}
		}
	}

	/**
	 * Decides from the current flag; the flag itself changes only when the server's response
	 * arrives.
	 */
	private void toggleCollect() {
		if (isCollected) {
			cancelCollect();
		} else {
			collectJob();
		}
	}

	/**
	 * Keeps the top and bottom stars in step with isCollected.
	 */
	private void refreshCollectIcons() {
		if (isCollected) {
			collectIcon.setImageResource(R.drawable.jobdetail_favored);
			bottomCollectIcon.setImageResource(R.drawable.jobdetail_favored);
		} else {
			collectIcon.setImageResource(R.drawable.jobdetail_favor);
			bottomCollectIcon.setImageResource(R.drawable.jobdetail_favor);
		}
	}

	/**
	 * Fills every detail view from the response and stores jobDetail, corpId and jobName, which
	 * the click handlers check before acting; it also reveals the bottom action bar.
	 */
	private void showJobDetail(JobDetail job) {
		bottomUnsignLayout.setVisibility(View.VISIBLE);

		jobDetail = job;
		corpId = job.getCorpId();
		jobName = job.getName();
		jobNameView.setText(jobName);
		// Area id 0 gets a fixed whole-city label; any other id is looked up through CityDao.
		if (job.getAreaId() == 0) {
			areaView.setText("全城");
		} else {
			areaView.setText(CityDao.getCityName(job.getAreaId()));
		}

		// Remaining openings are count minus registrations, e.g. count 10 and regiNum 3 put 7
		// inside the fixed text.
		remainView.setText("还需" + String.valueOf(job.getCount() - job.getRegiNum())
				+ "人");

		// The pay is truncated to int, e.g. 12.5 shows as 12; 0 switches to a gray size-16
		// negotiable label and hides the unit, while any other value is red at size 22 with the
		// unit visible.
		int pay = (int) job.getPay();
		String payStr = "";
		if (pay == 0) {
			payStr = "工资面议";
			paidView.setTextColor(getResources().getColor(R.color.textgray));
			paidView.setTextSize(16f);
			paidUnitView.setVisibility(View.GONE);
		} else {
			payStr = String.valueOf(pay);
			paidView.setTextColor(activityContext.getResources().getColor(R.color.red));
			paidView.setTextSize(22.0f);
			paidUnitView.setVisibility(View.VISIBLE);
		}
		paidView.setText(payStr);

		int payUnitId = job.getPayUnit();
		// Cache first; a null or empty cached name is fetched from JobPayUnitDao and put into the
		// cache under the same id.
		String payUnitStr = PayUnitNameCache.get(payUnitId);
		if(payUnitStr == null || "".equals(payUnitStr)){
			payUnitStr = JobPayUnitDao.getJobPayUnitName(payUnitId);
			PayUnitNameCache.put(payUnitId, payUnitStr);
		}
		paidUnitView.setText(payUnitStr);

		int jobsettletypeId = job.getJobsettletypeId();
		// Same cache-then-database pattern for the settle type, logging the value from each
		// source.
		String CacheStej = SettleTypeNameCache.get(jobsettletypeId);
		Logger.log("缓存来的结算方式", "" + CacheStej);
		if (CacheStej == null || "".equals(CacheStej)) {
			CacheStej = JobSettleTypeDb.getJobSettleTypeName(jobsettletypeId);
			Logger.log("数据库来的结算方式", "" + CacheStej);
			SettleTypeNameCache.put(jobsettletypeId, CacheStej);
		}
		salaryView.setText(CacheStej);

		// Start and end times are turned into strings and formatted with style 3, joined by a
		// tilde; the end time is also formatted with style 2 for lastTimeView.
		String startWorkDate = DateUtils.formatTime(
				String.valueOf(job.getStartTime()), 3);
		String endWorkDate = DateUtils.formatTime(
				String.valueOf(job.getEndTime()), 3);
		workDateView.setText(startWorkDate + "~" + endWorkDate);

		lastTimeView.setText((DateUtils.formatTime(String.valueOf(job.getEndTime()),
				2)));
		workTimeView.setVisibility(View.GONE);

		addressView.setText(job.getAddress());
		// The map listener is built with this job, so it carries the loaded job's data.
		mapIcon.setOnClickListener(new PtJobMapClickListener(this, job));

		// The sex label comes from the sexNames dictionary keyed by the job's sex value.
		String sex = Dictionaries.sexNames.get(job.getSex());
		StringBuilder sb = new StringBuilder();
		sb.append("性别").append(sex);

		// Grade 0 or below keeps the unlimited label; a positive id is read from the grade cache,
		// then from the grade database when the cache gives null or empty.
		int gradeId = job.getGrade();
		String grade = "不限";
		if (gradeId > 0) {
			grade = StuGradeCache.get(gradeId);
			if (grade == null || "".equals(grade)) {
				grade = gradeDb.getGradeName(gradeId);
			}
		} 
		sb.append(" / 学历").append(grade);

		// Both ages 0 mean unlimited; a positive max gives a range, e.g. 18 and 25 give "18 - 25";
		// a max of 0 with a nonzero min gives an open bound, e.g. "18+".
		int maxAge = job.getMaxAge();
		int minAge = job.getMinAge();
		String ageNum = null;
		if (maxAge == 0 && minAge == 0) {
			ageNum = "不限";
		} else if (maxAge > 0) {
			ageNum = minAge + " - " + maxAge;
		} else {
			ageNum = minAge + "+";
		}
		sb.append(" / 年龄").append(ageNum);

		int height = job.getHeight();
		// Height 0 means unlimited; otherwise the number gets a CM suffix, e.g. 170 becomes
		// "170CM".
		String heightStr = height == 0 ? "不限"
				: String.valueOf(height) + "CM";
		sb.append(" / 身高").append(heightStr);

		requirementView.setText(sb.toString());
		companyNameView.setText(job.getCorpName());
		String content = job.getWorkContent();
		// An empty work content is replaced by a fixed placeholder text.
		content = "".equals(content) ? "暂无" : content;
		contentView.setText(content);
		qqView.setText(job.getQq());
		// Share content is registered here using the truncated pay and the resolved unit name;
		// onClick gates sharing on jobName, which is set earlier in this method.
		ShareHelper
				.getInstance()
				.shareWithScore(getApplicationContext(), job.getId(), jobName,
						pay, payUnitStr, ShareHelper.ShareType.ShareJob);
	}

	/**
	 * Every outcome dismisses the loading dialog first. On 200 with non-null data the views are
	 * filled; another code toasts the server's codeInfo, and a parse error is only printed,
	 * leaving the page unfilled.
	 */
	class JobDetailCallback extends HttpClient.JsonResponseHandler {

		private JobDetailCallback() {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
			progressDialog.dismiss();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String body) {
			progressDialog.dismiss();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			progressDialog.dismiss();
			try {
				Gson gson = new Gson();
				ResponseResult result = gson.fromJson(response,
						new PtJobDetailResultType(this).getType());
				Logger.log("我的兼职 的兼职详情", response);
				if (result.getCode() == 200) {
					if (((JobDetail) result.getData()) != null) {
						showJobDetail(((JobDetail) result.getData()));
					}
				} else {
					Toast.makeText(activityContext, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			// The same backToHome flag is set by the back key in onKeyDown.
			AppState.backToHome = true;
			break;
		case R.id.iv_collect:
		case R.id.rLfavor:
			// Logged-out users go to login with request code 3; onActivityResult toggles the
			// favorite after a successful login.
			if (AppPrefs.getUserId() != 0) {
				toggleCollect();
				MobclickAgent.onEvent(activityContext, "jobdetail_collection");
				Logger.log("mobClickAgent", "jobdetail_collection");
			} else {
				startLoginForResult(3);
			}
			break;
		case R.id.rLShare:
			// Sharing waits for jobName, which showJobDetail sets.
			if (jobName != null && (!"".equals(jobName))) {
				ShareHelper.shareDirectly(this);
				MobclickAgent.onEvent(activityContext, "jobdetail_share");
				Logger.log("mobClickAgent", "jobdetail_share");
			}
			break;
		case R.id.rLSignup:
			// Ignored until details load; the analytics event is recorded before the login check,
			// so taps by logged-out users count too. Login uses request code 1, which resumes with
			// signUp.
			if (jobDetail != null) {
				MobclickAgent.onEvent(activityContext, "jobdetail_sign_up");
				Logger.log("mobClickAgent", "jobdetail_sign_up");
				if (AppPrefs.getUserId() != 0) {
					signUp();
				} else {
					startLoginForResult(1);
				}
			}
			break;
		case R.id.ll_qq:
			// 跳转 QQ
			if (jobDetail != null) {
				// Builds an mqqwpa chat URI from the job's qq value and hands it to the system as
				// a view intent.
				String url = "mqqwpa://im/chat?chat_type=wpa&uin="
						+ jobDetail.getQq();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
			break;
		case R.id.ll_tel:
			// 拨打电话
			Logger.log("打电话", "打电话");
			ActionUtils.callHotline(this);
			Logger.log("打电话", "打电话");
			break;
		case R.id.rl_company_layout:
			// 进入商家页面
			if (corpId > 0) {
				Intent corpIntent = new Intent(activityContext, Act_Corp.class);
				corpIntent.putExtra("jobId", jobId);
				corpIntent.putExtra("corpId", corpId);
				startActivity(corpIntent);
			} else {
				ToastHelper.show(activity, "商家Id不存在");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Only the first back-key event sets backToHome and finishes, returning true; repeated
		// back events and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AppState.backToHome = true;
			this.finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * 报名兼职
	 */
	private void signUp() {
		// getIsResume of 1 submits straight away; any other value asks the user first through the
		// resume dialog.
		if (AppPrefs.getIsResume() == 1) {
			submitResume();
		} else {
			showResumeDialog();
		}
	}

	/**
	 * The request code decides what onActivityResult retries: 1 retries sign-up, 3 retries the
	 * favorite toggle.
	 */
	void startLoginForResult(int requestCode) {
		Intent intent = new Intent(activityContext, LoginActivity.class);
		intent.putExtra("returnActivity", "Act_PtJobDetail.class");
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent skips all retries but still reaches the share SSO handler below.
		if (data != null) {
			switch (requestCode) {
			case 1:
				String isLogin = data.getStringExtra("login");
				if ("success".equals(isLogin)) {
					signUp();
				}
				break;

			case 3:
				String isLogin2 = data.getStringExtra("login");
				if ("success".equals(isLogin2)) {
					toggleCollect();
				}
				break;
			case 4:
				// Request code 4 re-runs signUp when the returned isResume extra is success.
				String isResumeStr = data.getStringExtra("isResume");
				if ("success".equals(isResumeStr)) {
					signUp();
				}
				break;

			default:
				break;
			}
		}
		// Forwarded for every request code so share sign-in flows can finish; a null handler means
		// none is registered for this code.
		UMSsoHandler ssoHandler = ShareHelper.socialService.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void loadJobDetail() {
		if (NetworkUtil.isNetworkAvailable(activityContext)) {
			RequestParams params = new RequestParams();
			// The detail request sends only jobId.
			params.add("jobId", String.valueOf(jobId));
			httpClient.request(
					ServerConfig.buildUrl(ServerConfig.jobDetailPath),
					params, new JobDetailCallback());
		}
	}

	/** 提交简历 */
	private void submitResume() {
		// Sends only jobId; the response handler receives this activity.
		RequestParams params = new RequestParams();
		params.add("jobId", String.valueOf(jobId));
		httpClient.request(
				ServerConfig
						.buildUrl(ServerConfig.jobRegiInsertPath),
				params, new PtJobSignupResponseHandler(this));
	}

	private void showResumeDialog() {
		AlertDialog dialog = new AlertDialog.Builder(activityContext).create();
		// The AlertDialog is shown before its window content is replaced, because showing it
		// builds its own layout, which would otherwise overwrite the custom view.
		dialog.show();
		Window window = dialog.getWindow();
		setDialogWidthMargin(window);
		RelativeLayout resumeLayout = (RelativeLayout) LayoutInflater.from(
				activityContext).inflate(R.layout.layout_pop_resume, null);
		window.setContentView(resumeLayout);
		TextView cancel = (TextView) window.findViewById(R.id.cancelView);
		// The cancel and submit listeners both receive the dialog instance.
		cancel.setOnClickListener(new PtJobCancelDialogListener(this, dialog));
		TextView submit = (TextView) window.findViewById(R.id.submitView);
		submit.setOnClickListener(new PtJobUpdateResumeListener(this, dialog));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the id and favorite flag that restoreState reads back.
		outState.putInt("jobId", jobId);
		outState.putBoolean("isCollected", isCollected);
		Logger.log("Act_JobDetail", "onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate, so the requests started there used the intent's id, not the
		// restored one.
		restoreState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}
}
