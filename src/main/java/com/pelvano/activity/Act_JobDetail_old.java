/*
 * Shows one job posting fetched from the server by the "jobId" intent extra, and lets the user
 * favourite it, share it, sign up, call the hotline, open the company page or file a complaint.
 * onCreate binds the views, creates the HTTP client and grade database, then sends the detail
 * request and the favourite-status request; their handlers call showJobDetail and
 * refreshCollectIcon. The boolean collected is the shared favourite state, which the favourite
 * handlers write before redrawing the icon from it. Actions that need a signed-in user start
 * LoginActivity for a result, and onActivityResult retries the action chosen by the request code.
 */
package com.pelvano.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.share.social.ShareManager;
import com.pelvano.dictcache.StuGradeCache;
import com.pelvano.database.StuGradeDb;
import com.pelvano.dto.JobDetail;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.Dictionaries;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.ActionUtils;
import com.pelvano.util.Logger;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.UserPrefs;
import com.pelvano.reg.LoginActivity;
import com.pelvano.view.RoundCornerImageView;
import com.pelvano.view.YimiNetWorkImageView;
import com.pelvano.view.YimiTableLayout;
import com.pelvano.view.YimiTextView;

import org.apache.http.Header;

public class Act_JobDetail_old extends BaseActivity implements View.OnClickListener {

	private ImageView collectView;
	private YimiNetWorkImageView companyLogo;
	private TextView companyName;
	private TextView paidView;
	private TextView paidUnitView;
	private TextView countView;
	private TextView effectiveTimeView;
	private TextView addressView;
	private TextView requirementView;
	private TextView jobNameView;
	private TextView settleTypeView;
	private YimiTextView contentView;
	private TextView declarationView;
	private LinearLayout noticeLayout;
	private TextView corpNoticeView;
	private YimiTableLayout timeTable;
	private LinearLayout starLayout;
	private RelativeLayout corpLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout signupLayout;
	private RelativeLayout phoneLayout;
	
	/**
	 * Favourite state for this job and the only input to refreshCollectIcon; it is saved and
	 * restored under "isCollected".
	 */
	private boolean collected = false;
	
	/**
	 * Stays 0 when the intent has no "jobId" extra, and 0 is then sent to the server unchanged.
	 */
	private int jobId=0;
	/**
	 * Set by showJobDetail; the company button passes it to Act_Corp, so it sends 0 if tapped
	 * before the detail response arrives.
	 */
	private int corpId=0;
	private String shareTitle;
	HttpClient httpClient;
	/**
	 * The share button does nothing while this is null or empty.
	 */
	private String shareUrl;
	/**
	 * Null until a detail response with data arrives; the sign-up button is ignored while it is
	 * null.
	 */
	private JobDetail jobDetail;
	private StuGradeDb educationHelper;
	private String noticeText;
	Context context;
	
	private final String pageName = "JobDetailActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_job_detail);
		// Must be set before setListeners, which builds StuGradeDb with this context.
		context=this;
		loadIntentData();
		bindViews();
		// setListeners creates httpClient, so it has to run before loadJobDetail and
		// loadCollectStatus or their get calls would hit a null client.
		setListeners();
		loadJobDetail();
		loadCollectStatus();
		ShareManager.getInstance().register(this);
	}
	
	/**
	 * Only called from onRestoreInstanceState, which runs after onCreate has already sent its
	 * requests with the intent's jobId; the restored collected flag can later be overwritten by
	 * the status response.
	 */
	private void restoreState(Bundle savedState){
		if(savedState != null){
			this.jobId = savedState.getInt("jobId");
			this.collected = savedState.getBoolean("isCollected");
		}
	}
	
	private void loadIntentData() {
		if(getIntent() != null){
			this.jobId = getIntent().getIntExtra("jobId", 0);
		}
	}

	private void bindViews(){
		collectView = (ImageView) findViewById(R.id.iv_collect);
		companyLogo = (RoundCornerImageView) findViewById(R.id.iv_companyLogo);
		companyName = (TextView) findViewById(R.id.tv_company_name);
		corpLayout = (RelativeLayout) findViewById(R.id.corpLayout);
		jobNameView = (TextView) findViewById(R.id.tv_jobName);
		settleTypeView = (TextView) findViewById(R.id.tv_jobSettleType);
		timeTable = (YimiTableLayout) findViewById(R.id.tl_job_time);
		paidView = (TextView) findViewById(R.id.tv_paid);
		paidUnitView = (TextView) findViewById(R.id.tv_paid_unit);
		countView = (TextView) findViewById(R.id.tv_count);
		// The count's text size is fixed in code at 22, whatever the layout declares.
		countView.setTextSize(22f);
		addressView = (TextView) findViewById(R.id.tv_job_address);
		requirementView = (TextView) findViewById(R.id.tv_job_requirement);
		contentView = (YimiTextView) findViewById(R.id.tv_job_content);
		corpNoticeView = (TextView) findViewById(R.id.tv_corp_notice);
		noticeLayout = (LinearLayout) findViewById(R.id.hintLayout);
		noticeLayout.setOnClickListener(this);
		declarationView = (TextView) findViewById(R.id.tv_declaration);
		effectiveTimeView=(TextView) findViewById(R.id.effective_time_tv);
		starLayout = (LinearLayout) findViewById(R.id.starLayout);
		shareLayout = (RelativeLayout) findViewById(R.id.rLShare);
		signupLayout = (RelativeLayout) findViewById(R.id.rLSignup);
		phoneLayout = (RelativeLayout) findViewById(R.id.rLphone);
	}
	private void setListeners() {
		httpClient = new HttpClient();
		educationHelper = new StuGradeDb(context);
		((LinearLayout) findViewById(R.id.backLayout)).setOnClickListener(this);
		collectView.setOnClickListener(this);
		corpLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		signupLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		declarationView.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Logger.log("Act_JobDetail", "onStart");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
		Logger.log("Act_JobDetail", "onResume");
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
		Logger.log("Act_JobDetail", "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.log("Act_JobDetail", "onStop");
	}
	
	@Override
	protected void onDestroy() {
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
	 * Fills only the remaining-places count, the requirement line and the work content, and stores
	 * corpId for the company button.
	 */
	private void showJobDetail(final JobDetail detail) {
		corpId = detail.getCorpId();
		// Remaining places never go negative: count 10 with 12 registrations gives max(-2, 0) = 0.
		int max = Math.max(detail.getCount() - detail.getRegiNum(), 0);
		countView.setText(max+"");
		findViewById(R.id.tv_count_unit).setVisibility(View.VISIBLE);
		
		// Builds the "sex / education / age / height" line in one builder; the sex label is looked
		// up by the numeric sex code.
		StringBuilder sex = new StringBuilder("性别"+Dictionaries.sexNames.get(detail.getSex()));
		int grade = detail.getGrade();
		String educationName = "不限";
		// A grade of 0 or less keeps the "不限" placeholder; otherwise the cache is tried first and
		// the grade database only when the cache gives null or an empty name.
		if(grade > 0){
			educationName = StuGradeCache.get(grade);
			if(educationName==null || "".equals(educationName)){
				educationName =educationHelper.getGradeName(grade);
			}
		}
		sex.append(" / 学历").append(educationName);
		int maxAge = detail.getMaxAge();
		int minAge = detail.getMinAge();
		String ages = "不限";
		// Age cases: 0 and 0 keep the placeholder, min 18 max 25 gives "18 - 25", min 18 max 0
		// gives "18+", min 0 max 30 gives "0 - 30".
		if(maxAge == 0 && minAge ==0){
		}else if(maxAge>0){
			ages = minAge+" - "+maxAge;
		}else{
			ages = minAge+"+";
		}
		sex.append(" / 年龄").append(ages);
		int height=detail.getHeight();
		String heightInfo = "不限";
		// A height of 0 keeps the placeholder; 170 becomes "170CM".
		if(height == 0){
		}else{
			heightInfo = height+"CM";
		}
		sex.append(" / 身高").append(heightInfo);
		requirementView.setText(sex.toString());
		// Holds the work content despite its name; an empty string is replaced by "暂无", while null
		// reaches setText unchanged.
		String address = detail.getWorkContent();
		if("".equals(address)){
			address = "暂无";
		}
		contentView.setText(address);
	}
	
	/**
	 * Swaps the icon background so it shows the action the next tap will do: cancel when
	 * collected, collect otherwise.
	 */
	private void refreshCollectIcon(){
		if(this.collected){
			collectView.setBackgroundResource(R.drawable.cancel_collect_icon);
		}else{
			collectView.setBackgroundResource(R.drawable.collect_icon);
		}
	}
	
	/**
	 * Appends one inflated star per level without clearing starLayout first; a level of 0 or less
	 * adds none.
	 */
	private void addStarViews(int level){
		for(int i=0;i<level;i++){
			ImageView star= (ImageView) LayoutInflater.from(context).inflate(R.layout.item_star,null);
			starLayout.addView(star);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.iv_collect:
			// A user id of 0 counts as signed out; request code 3 makes a successful login retry
			// the favourite toggle.
			if(AppPrefs.getUserId() != 0){
				toggleCollect();
				MobclickAgent.onEvent(context, "jobdetail_collection");
				Logger.e("mobClickAgent", "jobdetail_collection");
			}else{
				loginForResult(3);
			}
			break;
		case R.id.rLShare:
			if(shareUrl!=null && !"".equals(shareUrl)){
				ShareManager.share(this);
				MobclickAgent.onEvent(context, "jobdetail_share");
				Logger.e("mobClickAgent", "jobdetail_share");
			}
			break;
		case R.id.rLSignup:
			// Sign-up is ignored until the detail has loaded; when signed out, request code 1
			// makes a successful login continue to onSignupClick.
			if(jobDetail!=null){
				MobclickAgent.onEvent(context, "jobdetail_sign_up");
				Logger.e("mobClickAgent", "jobdetail_sign_up");
				if(AppPrefs.getUserId() != 0){
					onSignupClick();
				}else{
					//to login
					loginForResult(1);
				}
			}
			break;
		case R.id.hintLayout:
			Intent intent = new Intent(context,Act_JobDetail_CorpNotice.class);
			intent.putExtra("text", noticeText);
			startActivity(intent);
			break;
		case R.id.rLphone:
			ActionUtils.callHotline(this);
			MobclickAgent.onEvent(context, "jobdetail_service_tel");
			Logger.e("mobClickAgent", "jobdetail_service_tel");
			break;
		case R.id.corpLayout:
			Intent intent2 = new Intent(context,Act_Corp.class);
			intent2.putExtra("corpId", corpId);
			startActivity(intent2);
			break;
		
		case R.id.tv_declaration:
			ActionUtils.complain(this,jobId);
			MobclickAgent.onEvent(context, "jobdetail_complain");
			Logger.e("mobClickAgent", "jobdetail_complain");
			break;
		}
	}
	private void toggleCollect() {
		if(this.collected){
			removeCollect();
		}else{
			addCollect();
		}
	}
	
	/**
	 * Login type 1 gets the confirmation dialog built from jobDetail; any other type gets the
	 * resume dialog.
	 */
	private void onSignupClick(){
		if(UserPrefs.getLoginType() == 1){
			showConfirmDialog();
		}else{
			showResumeDialog();
		}
	}

	/**
	 * handle login navigate to here
	 * 
	 * @param type
	 *            request code: 1 is sign-up, 3 is collect
	 */
	private void loginForResult(int type) {
		// The request code equals type, which is how onActivityResult knows which action to retry.
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("returnActivity", "Act_JobDetail.class");
		startActivityForResult(intent, type);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With null data nothing is retried; request codes 1 and 3 check the "login" extra, and
		// code 4 checks "isResume" instead.
		if (data != null) {
			switch (requestCode) {
			case 3:
				if ("success".equals(data.getStringExtra("login"))) {
					toggleCollect();
				}
				break;
			case 1:
				if("success".equals(data.getStringExtra("login"))){
					onSignupClick();
				}
				break;
			case 4:
				if("success".equals(data.getStringExtra("isResume"))){
					onSignupClick();
				}	
				break;
			}
		}
		
		// Runs for every request code, including ones the switch above ignores or whose data was
		// null.
		com.umeng.socialize.sso.u ssoHandler = ShareManager.controller.c().a(requestCode);
		if(ssoHandler != null){
		   ssoHandler.a(requestCode,resultCode,data);
		} 
		
	}

	private void loadJobDetail(){
		// When offline nothing is requested and the page stays empty without any message.
		if(NetworkUtil.isNetworkAvailable(context)){
			RequestParams params = new RequestParams();
			int stuId= AppPrefs.getUserId();
			// A stored id of -1 is sent as 0, so that case is requested as a signed-out user.
			if(stuId==-1){
				stuId=0;
			}
			params.add("jobId", String.valueOf(jobId));
			params.add("stuId", String.valueOf(stuId));
			httpClient.get(ServerConfig.buildUrl(ServerConfig.jobDetailPath), params, new JobDetailHandler());
		}
	}
	
	/**
	 * Only onSuccess acts; failures and forced-update responses leave the page as it is.
	 */
	class JobDetailHandler extends HttpClient.JsonResponseHandler {
		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String content) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			Logger.e("yimi", content+"");
			try {
				// Any parse or cast exception is caught and printed, so a malformed response also
				// leaves the page blank.
				ResponseResult result = (ResponseResult) new com.google.gson.Gson().fromJson(
						content,
						new JobDetailResultType(this).getType());
				// A 200 response without data does nothing; any other code shows the server's
				// codeInfo in a toast.
				if (result.getCode() == 200) {
					if(result.getData()!=null){
						jobDetail = (JobDetail)result.getData();
						showJobDetail(jobDetail);
					}
				} else {
					Toast.makeText(context, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String content,
				Throwable t) {
		}

	}
	/**
	 * Handles the add-favourite response and always redraws the icon afterwards.
	 */
	class CollectHandler extends HttpClient.JsonResponseHandler {
		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String content) {

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			try {
				ResponseResult result = (ResponseResult) new com.google.gson.Gson().fromJson(
						content,
						new CollectResultType(this).getType());
				int code = result.getCode();
				// 200 marks the job as favourited; 302, 303 or 304 opens login with request code 3
				// and leaves collected unchanged; any other code clears it.
				if (code == 200) {
					collected = true;
				} else if (code == 302 || code == 303 || code == 304) {
					loginForResult(3);
				} else{
					collected = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Also runs after a parse exception, redrawing the state as it was.
			refreshCollectIcon();
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String content,	Throwable t) {
			collected = false;
			refreshCollectIcon();
		}

	}
	/**
	 * Handles the favourite-status query made when the page opens.
	 */
	class CollectStatusHandler extends HttpClient.JsonResponseHandler {

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String content) {}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			// Reset first, so a parse error or a non-200 code ends up shown as not favourited.
			collected = false;
			try {
				ResponseResult result = (ResponseResult) new com.google.gson.Gson().fromJson(content,new CollectStatusResultType(this).getType());
				if (result.getCode() == 200) {
					// The data is cast to Integer; 1 means favourited and any other value means
					// not, while a cast failure falls into the catch below.
					int code = (Integer)result.getData();
					if(code == 1){
						collected = true;
					}else{
						collected = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			refreshCollectIcon();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String content,Throwable t) {
			collected = false;
			refreshCollectIcon();
		}
	}
	/**
	 * The reverse of CollectHandler: success clears the flag, and any other code or a network
	 * failure leaves the job shown as favourited.
	 */
	class CancelCollectHandler extends HttpClient.JsonResponseHandler {

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String content) {}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			try {
				ResponseResult result = (ResponseResult) new com.google.gson.Gson().fromJson(content,new CancelCollectResultType(this).getType());
				int code = result.getCode();
				if (code == 200) {
					collected = false;
					refreshCollectIcon();
				} else if (code == 302 || code ==303 || code == 304) {
					// This branch and a parse exception redraw nothing, so the icon keeps its
					// current look.
					loginForResult(3);
				} else{
					collected = true;
					refreshCollectIcon();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String content,
				Throwable t) {
			collected = true;
			refreshCollectIcon();
		}

	}
	/**
	 * Passes the application context, the loaded jobDetail and a ConfirmListener bound to this
	 * activity to the dialog fragment.
	 */
	private void showConfirmDialog(){
		Act_JobDetail_ConfirmDialog dialog = new Act_JobDetail_ConfirmDialog();
		dialog.setJobDetail(getApplicationContext(), jobDetail,
				new ConfirmListener(this));
		dialog.show(getSupportFragmentManager(), "dialog");

	}
	/**
	 * Sends only jobId to the registration endpoint; no user id is added to the params here.
	 */
	final void submitResume() {
		RequestParams params = new RequestParams();
		params.add("jobId", String.valueOf(jobId));
		httpClient.get(ServerConfig.buildUrl(ServerConfig.jobRegiInsertPath), params,
				new ResumeSubmitHandler(this));
	}
	private void showResumeDialog(){
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window is used, and setContentView then replaces the
		// default dialog content with the resume layout.
		dialog.show();

		Window window = dialog.getWindow();
		setDialogWidthMargin(window);

		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_pop_resume, null);
		window.setContentView(layout);
		
		// Both buttons are found through the window after its content is set; each listener gets
		// the dialog.
		TextView cancelView = (TextView) window.findViewById(R.id.cancelView);
		cancelView.setOnClickListener(new CancelClickListener(this,dialog));
		TextView submitView = (TextView) window.findViewById(R.id.submitView);
		submitView.setOnClickListener(new SubmitClickListener(this, dialog));
	}
	
	/**
	 * 查询是否收藏
	 */
	private void loadCollectStatus() {
		// When offline nothing is sent and the icon keeps its layout default; a signed-out user is
		// shown as not favourited without a request.
		if (NetworkUtil.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			int stuId = AppPrefs.getUserId();
			if (stuId == 0) {
				collected = false;
				refreshCollectIcon();
			} else {
				params.add("jobId", String.valueOf(jobId));
				params.add("stuId", String.valueOf(stuId));
				httpClient.get(ServerConfig.buildUrl(ServerConfig.favorIsExistPath), params,
						new CollectStatusHandler());
			}
		}
	}
	
	/**
	 * 添加收藏
	 */
	private void addCollect() {
		if(NetworkUtil.isNetworkAvailable(this)){
			RequestParams params = new RequestParams();
			int stuId = AppPrefs.getUserId();
			if (stuId == 0) {
				// Login with request code 3 leads back to toggleCollect, which calls addCollect
				// again because collected is still false.
				loginForResult(3);
			} else {
				params.add("jobId", String.valueOf(jobId));
				params.add("stuId", String.valueOf(stuId));
				httpClient.get(ServerConfig.buildUrl(ServerConfig.favorInsertPath), params, new CollectHandler());
			}
		}
	}

	/**
	 * 取消收藏
	 * 职位id，用户id 
	 */
	private void removeCollect() {
		if(NetworkUtil.isNetworkAvailable(this)){
			RequestParams params = new RequestParams();
			int stuId = AppPrefs.getUserId();
			if (stuId == 0) {
				loginForResult(3);
			} else {
				// The job id goes under the parameter name "ids" here, not "jobId".
				params.add("ids", String.valueOf(jobId));
				params.add("stuId", String.valueOf(stuId));
				httpClient.get(ServerConfig.buildUrl(ServerConfig.favorDeletePath), params, new CancelCollectHandler());
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Paired with restoreState, which reads the same two keys.
		outState.putInt("jobId", this.jobId);
		outState.putBoolean("isCollected", this.collected);
		Logger.log("Act_JobDetail", "onSaveInstanceState");
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// State is restored before calling super.
		restoreState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}
}
