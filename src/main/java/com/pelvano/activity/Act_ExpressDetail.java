/*
 * Shows one express job fetched from the server by the id in the launching intent, then takes the
 * user through a sign-up chain before posting the registration. onCreate builds the views and
 * starts loadDetail. JobDetailCallback parses the reply and hands it to bindDetail, which stores
 * the job in jobDetail and jobId, fills the banner pager and text views, and enables the sign-up
 * button only for an open job with places left. A sign-up click checks the login, resume and
 * bank-card flags in that order, launching LoginActivity, Act_UpdateResume or Act_Bank for a
 * result when one is missing. onActivityResult continues the chain by request code, and the
 * confirm dialog calls submitSignup.
 */
package com.pelvano.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.dictcache.StuGradeCache;
import com.pelvano.dictcache.JobTypeNameCache;
import com.pelvano.dictcache.PayUnitNameCache;
import com.pelvano.database.StuGradeDb;
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.database.JobTypeDao;
import com.pelvano.dto.ExpressJobDetail;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ScreenUtil;
import com.pelvano.util.ApiUrls;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.DensityUtil;
import com.pelvano.util.DateUtil;
import com.pelvano.util.DateUtils;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ActionUtils;
import com.pelvano.util.Logger;
import com.pelvano.util.AppPrefs;
import com.pelvano.view.YimiNetWorkImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Act_ExpressDetail extends BaseActivity implements OnClickListener {
	private static final String TAG = "Act_ExpressDetail";

	Context context;

	private FrameLayout enviLayout;
	private ViewPager bannerPager;
	private TextView pageIndexTV, callTV, signupView;

	private TextView corpTV, payTV, jobNameTV, typeAndOddTV, deadlineTV, redPaperTV, workDateTV, workTimeTV, workAddressTV;
	private TextView sexTV, gradeTV, ageTV, heightTV, jobContentTV, recommendReasonTV, jobRequireTV, noticeTV, payDestTV;
	private TextView payUnitTV;

	/**
	 * Stays 0 until bindDetail copies the id from the server reply. The sign-up click handler
	 * tests it against 0 to ignore clicks before any detail is bound, and submitSignup and
	 * onSaveInstanceState send this value.
	 */
	private int jobId;
	/**
	 * Address of the environment image opened by any banner tap. initViews sets it to an empty
	 * string, and bindDetail replaces it only when the reply carries a non-empty image, so
	 * openEnviImage does nothing until then.
	 */
	private String jobImgUrl;
	/**
	 * One dot ImageView per banner page, in page order, filled by setupBanner and recolored by
	 * highlightDot; it stays empty when the job has no banner images.
	 */
	private ArrayList<ImageView> dotViews;

	private StuGradeDb gradeNameHelper;

	/**
	 * 网络访问客户端
	 */
	private HttpClient httpClient;

	/**
	 * 代表当前数据
	 */
	private ExpressJobDetail jobDetail;

	/**
	 * onCreate。
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.express_corp_detail);

		context = this;
		dotViews = new ArrayList<ImageView>();
		httpClient = new HttpClient();

		// This value is only passed to loadDetail; the jobId field is set later by bindDetail from
		// the reply, and a missing extra requests id 0.
		int jobId = getIntent().getIntExtra("jobId", 0);

		initViews();

		// Must exist before the reply arrives, because bindDetail uses it to look up grade names.
		gradeNameHelper = new StuGradeDb(context);
		loadDetail(jobId);
	}

	/**
	 * Initialize views.
	 */
	private void initViews() {
		jobImgUrl = "";

		((LinearLayout) findViewById(R.id.backLayout)).setOnClickListener(this);

		bannerPager = (ViewPager) findViewById(R.id.corpViewPager);
		FrameLayout.LayoutParams bannerPagerLp = (FrameLayout.LayoutParams) bannerPager.getLayoutParams();

		// Banner height comes from ScreenUtil.getScaledWidth(0.555f), rounded half-up to one
		// decimal and then truncated by the int cast; for example 599.46 becomes 599.5 and then
		// 599. enviLayout gets the same height so the frame and the pager match.
		float scaleVal = ScreenUtil.getScaledWidth(0.555f);
		float result = new BigDecimal(scaleVal).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		bannerPagerLp.height = (int) result;
		bannerPager.setLayoutParams(bannerPagerLp);
		bannerPager.setOnPageChangeListener(new PageChangeListener());

		enviLayout = (FrameLayout) findViewById(R.id.enviLayout);
		LinearLayout.LayoutParams enviLp = (LinearLayout.LayoutParams) enviLayout.getLayoutParams();
		enviLp.height = (int) result;
		enviLayout.setLayoutParams(enviLp);

		pageIndexTV = (TextView) findViewById(R.id.testTV);
		callTV = (TextView) findViewById(R.id.callTV);
		signupView = (TextView) findViewById(R.id.signupView);
		// Hidden until bindDetail has a job to show, and it gets no click listener until
		// bindDetail finds status 2 with places left, so sign-up cannot start before jobDetail
		// exists.
		signupView.setVisibility(View.INVISIBLE);
		callTV.setOnClickListener(this);

		corpTV = (TextView) findViewById(R.id.corpTV);
		payTV = (TextView) findViewById(R.id.payTV);
		jobNameTV = (TextView) findViewById(R.id.jobNameTV);
		typeAndOddTV = (TextView) findViewById(R.id.typeAndOddTV);
		redPaperTV = (TextView) findViewById(R.id.redTV);
		deadlineTV = (TextView) findViewById(R.id.deadlineTV);
		workDateTV = (TextView) findViewById(R.id.workDateTV);
		workTimeTV = (TextView) findViewById(R.id.workTimeTV);
		workAddressTV = (TextView) findViewById(R.id.workAddressTV);

		sexTV = (TextView) findViewById(R.id.sexTV);
		gradeTV = (TextView) findViewById(R.id.gradeTV);
		ageTV = (TextView) findViewById(R.id.ageTV);
		heightTV = (TextView) findViewById(R.id.heightTV);

		jobContentTV = (TextView) findViewById(R.id.tv_job_content);
		recommendReasonTV = (TextView) findViewById(R.id.tv_recommend_reason);
		jobRequireTV = (TextView) findViewById(R.id.tv_job_require);
		noticeTV = (TextView) findViewById(R.id.tv_notice);

		payDestTV = (TextView) findViewById(R.id.payDestTV);
		payUnitTV = (TextView) findViewById(R.id.payUnitTV);
	}

	/**
	 * Gives the dot at position the focus drawable and every other dot the blur drawable; a
	 * position with no dot leaves all dots blurred, and an empty list changes nothing.
	 */
	void highlightDot(int position) {
		for (int i = 0; i < dotViews.size(); i++) {
			if (i != position) {
				dotViews.get(i).setImageResource(R.drawable.banner_dian_blur);
			} else {
				dotViews.get(i).setImageResource(R.drawable.banner_dian_focus);
			}
		}
	}

	/**
	 * Detect Click listener.
	 * 
	 * @see OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(View view) {
		// The sign-up case reaches onSignupClick only once bindDetail has set a non-zero jobId.
		switch (view.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.callTV:
			ActionUtils.callHotline(this);
			MobclickAgent.onEvent(context, "expressdetail_consultation");
			Logger.e("mobClickAgent", "expressdetail_consultation");
			break;
		case R.id.signupView:
			if (jobId != 0) {
				onSignupClick();
			}
			break;
		}
	}

	private void openEnviImage() {
		// Guards against the initial empty value, so banner taps on a job without an environment
		// image open nothing.
		if (jobImgUrl != null && !"".equals(jobImgUrl)) {
			Intent iEnvi = new Intent(context, Act_EnviromentImage.class);
			iEnvi.putExtra("imgUrl", jobImgUrl);
			startActivity(iEnvi);
		}
	}

	private void onSignupClick() {
		// Login is judged only by a non-zero user id in AppPrefs; request code 0 brings the login
		// result back to onActivityResult, which continues with checkSignup on success.
		MobclickAgent.onEvent(context, "expressdetail_signup");
		Logger.e("mobClickAgent", "expressdetail_signup");
		// 检查登录状态
		if (AppPrefs.getUserId() != 0) {// 已经登录
			// 检查是否有简历
			checkSignup();
		} else {// 未登录
			startLogin(0);
		}
	}

	/**
	 * 启动登录。
	 * 
	 * @param req
	 */
	private void startLogin(int req) {
		// The result is read in onActivityResult under the same request code: 0 after a sign-up
		// tap, 3 after the server asks for a new login. The returnActivity extra names this class
		// as plain text.
		Intent iLogin = new Intent(context, LoginActivity.class);
		iLogin.putExtra("returnActivity", "Act_ExpressDetail.class");
		startActivityForResult(iLogin, req);
	}

	/**
	 * To start update resume activity.
	 * 
	 * @param req
	 *            request code
	 */
	final void startUpdateResume(int req) {
		// Launched with code 1; a "success" value in the isResume extra on return continues at
		// checkResume.
		Intent iUpdateResume = new Intent(context, Act_UpdateResume.class);
		iUpdateResume.putExtra("returnActivity", "Act_ExpressDetail.class");
		startActivityForResult(iUpdateResume, req);
	}

	/**
	 * Show resume dialog if the user has no resume.
	 */
	private void showResumeDialog() {
		// Calling show first lets the dialog build its window; the width margin and the custom
		// layout are then applied to that window, and the two buttons are looked up from it.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();

		Window win = dialog.getWindow();
		setDialogWidthMargin(win);
		win.setContentView((RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_pop_resume, null));
		// 取消填简历
		TextView noResuView = (TextView) win.findViewById(R.id.cancelView);
		noResuView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 填简历
		TextView fillResuView = (TextView) win.findViewById(R.id.submitView);
		fillResuView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before starting the resume screen, whose result arrives under request
				// code 1.
				dialog.dismiss();
				// 添加简历
				startUpdateResume(1); // 请求码1
			}
		});
	}

	/**
	 * 提示绑定银行卡。
	 */
	private void showBankDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();

		Window win = dialog.getWindow();
		setDialogWidthMargin(win);
		win.setContentView((RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_pop_bank, null));
		// 取消绑定银行卡
		TextView noResuView = (TextView) win.findViewById(R.id.cancelView);
		noResuView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 绑定银行卡
		TextView fillResuView = (TextView) win.findViewById(R.id.submitView);
		fillResuView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Request code 2; a "success" value in the result extra on return goes straight to
				// showSignupDialog.
				startBank(2); // 请求码2
			}
		});
	}

	/**
	 * To start bank activity.
	 * 
	 * @param req
	 *            request code
	 */
	final void startBank(int req) {
		Intent Bank = new Intent(context, Act_Bank.class);
		Bank.putExtra("returnActivity", "Act_ExpressDetail.class");
		startActivityForResult(Bank, req);
	}

	/**
	 * 监听startActivityForResult的回掉函数。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code reads its own extra key: 0 and 3 read "login", 1 reads "isResume", 2
		// reads "result". A null data intent gives an empty string and a missing extra gives null.
		// Neither equals "success", so a cancelled screen ends the chain silently.
		super.onActivityResult(requestCode, resultCode, data);
		String result = "";
		switch (requestCode) {
		case 0:// 登录
			result = data != null ? data.getStringExtra("login") : "";
			if ("success".equals(result)) {
				// After login the chain restarts at the resume check rather than at the click, so
				// the sign-up analytics event is not sent again.
				checkSignup();
			}
			break;
		case 1:// 是否有简历
			result = data != null ? data.getStringExtra("isResume") : "";
			if ("success".equals(result)) {
				checkResume();
			}
			break;
		case 2:// 是否有银行卡
			result = data != null ? data.getStringExtra("result") : "";
			if ("success".equals(result)) {
				showSignupDialog();
			}
			break;
		case 3:// 确定报名
			result = data != null ? data.getStringExtra("login") : "";
			if ("success".equals(result)) {
				// Code 3 comes from SignupCallback after a 302, 303 or 304 reply; a successful
				// re-login repeats the post without showing the confirm dialog again.
				submitSignup();
			}
			break;
		}
	}

	private void checkSignup() {
		// Only the value 1 counts as having a resume; any other value, including 0, shows the
		// resume dialog.
		int hasResume = AppPrefs.getIsResume();
		if (hasResume == 1) {// 有简历
			checkResume();
		} else {// 弹框去填简历
			showResumeDialog();
		}
	}

	private void checkResume() {
		// Here only 0 means no bank card, and any other value goes on to the confirm dialog. With
		// both flags set, the chain runs login, resume, bank, confirm.
		int hasBank = AppPrefs.getIsBank();
		if (hasBank == 0) {// 没有银行卡，弹框去绑定
			showBankDialog();
		} else {
			showSignupDialog();
		}
	}

	/**
	 * It is for showing the dialog when clicking the signup button.
	 */
	private void showSignupDialog() {
		// Reads jobDetail, so bindDetail or onRestoreInstanceState must have stored a job first;
		// it summarises corp, job, pay, date, time and address from that object.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();

		Window win = dialog.getWindow();
		setDialogWidthMargin(win);
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_express_signup, null);
		TextView corpTV = (TextView) layout.findViewById(R.id.corpTV);
		TextView jobNameTV = (TextView) layout.findViewById(R.id.jobNameTV);
		TextView payTV = (TextView) layout.findViewById(R.id.payTV);
		TextView workDateTV = (TextView) layout.findViewById(R.id.workDateTV);
		TextView timeTV = (TextView) layout.findViewById(R.id.workPeriodTV);
		TextView addressTV = (TextView) layout.findViewById(R.id.workAddressTV);

		corpTV.setText(jobDetail.getCorpName());
		jobNameTV.setText(jobDetail.getJobName());
		int payInt = jobDetail.getPostMoney();
		int payUnit = jobDetail.getPayunit();

		// On a null or empty cached entry the name comes from JobPayUnitDao and is cached under
		// the same id, so the next lookup for that unit skips the DAO.
		String payUnitStr = PayUnitNameCache.get(payUnit);
		if (payUnitStr == null || "".equals(payUnitStr)) {
			payUnitStr = JobPayUnitDao.getJobPayUnitName(payUnit);
			PayUnitNameCache.put(payUnit, payUnitStr); // 缓存
		}

		payUnitTV.setText(payUnitStr);

		// Amount and unit name are joined with no separator; for example 150 gives "150"
		// immediately followed by the unit name.
		payTV.setText(payInt + payUnitStr);
		String dateStr = DateUtils.format(jobDetail.getJobDate(), DateUtils.DateFormat.FORMAT_YYYY_MM_dd);

		workDateTV.setText(dateStr);
		addressTV.setText(jobDetail.getAddress());
		long springStart = jobDetail.getJobStartHM();
		long springEnd = jobDetail.getJobEndHM();
		// Start and end are narrowed to int before HH:mm formatting, and the text reads "start -
		// end".
		String jobStart = DateUtils.format((int) springStart, DateUtils.DateFormat.FORMAT_HH_mm);
		String jobEnd = DateUtils.format((int) springEnd, DateUtils.DateFormat.FORMAT_HH_mm);
		StringBuffer dialogTimeSB = new StringBuffer();
		dialogTimeSB.append(jobStart).append(" - ").append(jobEnd);
		timeTV.setText(dialogTimeSB.toString());

		win.setContentView(layout);

		TextView cancelView = (TextView) win.findViewById(R.id.cancelView);
		cancelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView submitView = (TextView) win.findViewById(R.id.submitView);
		submitView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Dismisses, then posts; SignupCallback reports the outcome.
				submitSignup();
			}
		});
	}

	/**
	 * 调用接口，报名报名。
	 */
	final void submitSignup() {
		// 检查网络
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			// Without a network the post is skipped and the user gets no message.
			return;
		}

		final RequestParams params = new RequestParams();
		// The job id is the one bindDetail set, and stuId is the logged-in user id from AppPrefs.
		params.add("jobId", String.valueOf(jobId));
		params.add("stuId", String.valueOf(AppPrefs.getUserId()));

		httpClient.post(ServerConfig.buildUrl(ServerConfig.expressJobRegiInsertPath), params, new SignupCallback());

	}

	/**
	 * Load job detail data.
	 * 
	 * @param jobId
	 */
	private void loadDetail(int jobId) {
		// 检查网络
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			// With no network nothing is requested, so the views keep their layout state and the
			// sign-up button stays invisible.
			return;
		}

		RequestParams rp = new RequestParams();
		rp.add("jobId", String.valueOf(jobId));
		httpClient.get(ServerConfig.buildUrl(ServerConfig.expressJobDetailPath), rp, new JobDetailCallback());
	}

	/**
	 * 填充数据到控件。
	 * 
	 * @param corpDetail
	 */
	private void bindDetail(ExpressJobDetail corpDetail) {

		// Storing the id and the whole object first lets the click handler, submitSignup,
		// showSignupDialog and onSaveInstanceState work on this job.
		jobId = corpDetail.getJobId();
		// 保存当前数据
		this.jobDetail = corpDetail;

		String jobImgScale = corpDetail.getJobImgScale();
		setupBanner(jobImgScale);

		// Environment image url.
		String jobImg = corpDetail.getJobImg();
		if (jobImg != null && !"".equals(jobImg)) {
			jobImgUrl = jobImg;
		}

		String corpName = corpDetail.getCorpName();

		// 岗位名称
		String jobName = corpDetail.getJobName();

		corpTV.setText(corpName);
		jobNameTV.setText(jobName);

		// 职位
		int jobTypeId = corpDetail.getJobtypeId();
		// Same cache-then-database lookup as the pay unit, using JobTypeDao, and the result is
		// written back to JobTypeNameCache.
		String jobTypeStr = JobTypeNameCache.get(jobTypeId);
		if (jobTypeStr == null || "".equals(jobTypeStr)) {
			jobTypeStr = JobTypeDao.getJobTypeName(jobTypeId);
			JobTypeNameCache.put(jobTypeId, jobTypeStr); // 缓存
		}

		int oddNum = corpDetail.getOddNum();

		// Builds the type name, " - ", then the remaining places; a remaining count of 3 gives the
		// name followed by " - 剩余3人".
		StringBuffer tpoSB = new StringBuffer();
		tpoSB.append(jobTypeStr).append(" - ");
		tpoSB.append("剩余" + oddNum + "人");
		typeAndOddTV.setText(tpoSB.toString());

		// 报名起止时间
		int rsInt = corpDetail.getRegiStartTime();

		// Both registration times are formatted here; the status block below shows the start time
		// for a job that has not opened and the deadline otherwise.
		String deadlineStr = DateUtils.format(corpDetail.getRegiEndTime(), DateUtils.DateFormat.FORMAT_YYYY_MM_dd_HH_mm);
		String rsStr = DateUtils.format(rsInt, DateUtils.DateFormat.FORMAT_YYYY_MM_dd_HH_mm);

		// An amount of 0 hides the red-packet label; any other amount shows the template string,
		// the amount and "元".
		int redPaise = corpDetail.getRedPaperMoney();

		// 红包
		if (redPaise == 0) {
			redPaperTV.setVisibility(View.GONE);
		} else {
			redPaperTV.setVisibility(View.VISIBLE);
			String redTemplate = getResources().getString(R.string.red_paise);
			String redPaperStr = redTemplate + redPaise + "元";
			redPaperTV.setText(redPaperStr);
		}

		// 工作起止时间（时:分）
		long springStart = corpDetail.getJobStartHM();
		long springEnd = corpDetail.getJobEndHM();

		String jobStart = DateUtils.format((int) springStart, DateUtils.DateFormat.FORMAT_HH_mm);
		String jobEnd = DateUtils.format((int) springEnd, DateUtils.DateFormat.FORMAT_HH_mm);

		StringBuffer timeSB = new StringBuffer();
		String workTimeTips = getResources().getString(R.string.work_time);
		timeSB.append(workTimeTips).append(jobStart).append(" - ").append(jobEnd);
		workTimeTV.setText(timeSB.toString());

		String address = corpDetail.getAddress();
		workAddressTV.setText(address);

		// 工资
		int postMoney = corpDetail.getPostMoney();
		String postMoneyStr;
		// A pay of 0 means pay is negotiable: the amount text becomes "工资面议" and the unit label is
		// hidden, while the unit text below is still filled.
		if (postMoney == 0) {
			postMoneyStr = "工资面议";
			payUnitTV.setVisibility(View.GONE);
		} else {
			payUnitTV.setVisibility(View.VISIBLE);

			postMoneyStr = String.valueOf(postMoney);
		}

		// 工资单位
		int payUnit = corpDetail.getPayunit();

		String payUnitStr = PayUnitNameCache.get(payUnit);
		if (payUnitStr == null || "".equals(payUnitStr)) {
			payUnitStr = JobPayUnitDao.getJobPayUnitName(payUnit);
			PayUnitNameCache.put(payUnit, payUnitStr); // 缓存
		}

		payTV.setText(postMoneyStr);
		payUnitTV.setText(payUnitStr);

		// 日期
		String workdate = "";
		int jobDate = corpDetail.getJobDate();
		// jobDate is multiplied by 1000L, a long, so the product cannot overflow int; for
		// 1,500,000,000 an int product would pass 2,147,483,647.
		workdate = DateUtil.formatWorkDate(jobDate * 1000L, System.currentTimeMillis());
		workDateTV.setText(new StringBuilder(getResources().getString(R.string.work_date2)).append(workdate).toString());

		// 性别
		int sex = corpDetail.getSex();
		String sexStr = "性别不限";
		// 0 means no restriction; any other value is looked up in ApiUrls.SEX_NAMES.
		if (sex != 0) {
			sexStr = ApiUrls.SEX_NAMES.get(sex);
		}
		sexTV.setText(sexStr);

		// 学历
		int grade = corpDetail.getGrade();
		String gradeStr = "学历不限";
		// Only a positive grade is looked up. StuGradeCache is read first, and gradeNameHelper is
		// queried on a null or empty entry; that result is not written back to the cache.
		if (grade > 0) {
			// 先从缓存获取对应字符串，获取失败则查询学历字典。
			String localName = StuGradeCache.get(grade);
			if (localName == null || "".equals(localName)) {
				gradeStr = gradeNameHelper.getGradeName(grade);
			} else {
				gradeStr = localName;
			}
		}
		gradeTV.setText(gradeStr);

		// 年龄
		int maxAge = corpDetail.getMaxAge();
		int minAge = corpDetail.getMinAge();
		String ageStr = "年龄不限";
		// Shows "min - max" only when both bounds are non-zero. For example 18 and 25 give "18 -
		// 25", while 18 with a max of 0 still shows "年龄不限".
		if (maxAge != 0 && minAge != 0) {
			StringBuffer ageSB = new StringBuffer();
			ageSB.append(minAge).append(" - ").append(maxAge);
			ageStr = ageSB.toString();
		}
		ageTV.setText(ageStr);

		// 身高
		int height = corpDetail.getHeight();
		String heightStr = "身高不限";
		if (height != 0) {
			heightStr = String.valueOf(height);
		}
		heightTV.setText(heightStr);

		String jobContentStr = corpDetail.getWorkContent();
		// This and the free-text fields below fall back to "暂无" when the server sends null or an
		// empty string.
		String jobContentFinal = "暂无";
		if (jobContentStr != null && !"".equals(jobContentStr)) {
			jobContentFinal = jobContentStr;
		}
		jobContentTV.setText(jobContentFinal);

		String recommendStr = corpDetail.getRecommendReason();
		String recommendFinal = "暂无";
		if (recommendStr != null && !"".equals(recommendStr)) {
			recommendFinal = recommendStr;
		}
		recommendReasonTV.setText(recommendFinal);

		String jobRequireStr = corpDetail.getWorkRequire();
		String jobRequireFinal = "暂无";
		if (jobRequireStr != null && !"".equals(jobRequireStr)) {
			jobRequireFinal = jobRequireStr;
		}
		jobRequireTV.setText(jobRequireFinal);

		String noticeStr = corpDetail.getNeedKnow();
		if (null != noticeStr && !"".equals(noticeStr)) {
			noticeTV.setText(noticeStr);
		} else {
			noticeTV.setText("暂无");
		}

		String payDestStr = corpDetail.getSalaryDesc();
		if (null != payDestStr && !"".equals(payDestStr)) {
			payDestTV.setText(payDestStr);
		} else {
			payDestTV.setText("暂无");
		}

		// 计算状态等
		int status = corpDetail.getStatus(); // 工作岗位状态，1未开始，2进行中，3已结束
		int oddN = corpDetail.getOddNum();

		// Made visible for every status, but only status 2 with places left enables it and
		// attaches this activity as its listener. A status other than 1, 2 or 3 leaves its text
		// and the deadline line unchanged.
		signupView.setVisibility(View.VISIBLE);
		if (status == 1) {
			String startT = getResources().getString(R.string.signup_start_time);
			deadlineTV.setText(new StringBuilder(startT).append(rsStr).toString());
			signupView.setText(getResources().getString(R.string.status_unstart));
			signupView.setBackgroundColor(getResources().getColor(R.color.textgray));
			signupView.setBackgroundResource(R.drawable.express_signup_unclick_bg);
			signupView.setClickable(false);
			signupView.setEnabled(false);
		} else if (status == 3) {
			String endT = getResources().getString(R.string.signup_deadline);
			deadlineTV.setText(new StringBuilder(endT).append(deadlineStr).toString());
			signupView.setText(getResources().getString(R.string.status_end));
			signupView.setBackgroundResource(R.drawable.express_signup_unclick_bg);
			signupView.setClickable(false);
			signupView.setEnabled(false);
		} else if (status == 2) {
			String endT = getResources().getString(R.string.signup_deadline);
			deadlineTV.setText(new StringBuilder(endT).append(deadlineStr).toString());
			// With no places left the button shows the full text and stays disabled, even though
			// registration is still open.
			if (oddN == 0) {
				signupView.setText(getResources().getString(R.string.status_signup_full));
				signupView.setBackgroundResource(R.drawable.express_signup_unclick_bg);
				signupView.setClickable(false);
				signupView.setEnabled(false);
			} else {
				signupView.setBackgroundResource(R.drawable.express_signup_selector);
				signupView.setClickable(true);
				signupView.setEnabled(true);
				signupView.setOnClickListener(this);
			}
		}
	}

	/**
	 * 设置banner(实现ImageView数组的填充)。
	 */
	private void setupBanner(String jobImgScale) {
		// The string holds image paths separated by "|", escaped because split takes a regular
		// expression. "a.jpg|b.jpg" gives two pages, each loaded from ServerConfig.cdnUrl followed
		// by its path.
		if (jobImgScale != null && !"".equals(jobImgScale)) {
			String[] imgUrls = jobImgScale.split("\\|");

			// Same height calculation as initViews, so each page fills the pager exactly.
			float scaleVal = ScreenUtil.getScaledWidth(0.555f);

			float result = new BigDecimal(scaleVal).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

			ArrayList<ImageView> imageVs = new ArrayList<ImageView>();
			for (int i = 0; i < imgUrls.length; i++) {
				YimiNetWorkImageView imgV = new YimiNetWorkImageView(getApplicationContext());
				imgV.setDefaultImageVisible(false);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(), (int) result);

				String url = imgUrls[i];

				imgV.setVisibility(View.INVISIBLE);
				String finalUrl = ServerConfig.cdnUrl + url;
				imgV.setImageUrl(finalUrl, finalUrl);
				imgV.setScaleType(ScaleType.CENTER_CROP);
				// Every banner image opens the single environment image held in jobImgUrl, not its
				// own URL.
				imgV.setOnClickListener(new ImageClickListener());
				imgV.setLayoutParams(layoutParams);
				imageVs.add(imgV);
			}
			BannerAdapter adapter = new BannerAdapter(imageVs);
			bannerPager.setAdapter(adapter);

			// 绘制点
			LinearLayout dotLayout = (LinearLayout) findViewById(R.id.pointsLayout);
			// One dot per page is added to pointsLayout and to dotViews in the same order, and the
			// first is drawn focused to match page 0.
			for (int i = 0; i < imageVs.size(); i++) {
				ImageView imageV = new ImageView(getApplicationContext());

				LinearLayout.LayoutParams dotLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				dotLP.height = DensityUtil.dpToPx(25f);

				if (i <= imageVs.size() - 1) {
					dotLP.rightMargin = DensityUtil.dpToPx(8f);
				}

				if (i == 0) {
					imageV.setImageResource(R.drawable.banner_dian_focus);
				} else {
					imageV.setImageResource(R.drawable.banner_dian_blur);
				}
				dotLP.gravity = Gravity.CENTER_VERTICAL;
				imageV.setLayoutParams(dotLP);
				dotLayout.addView(imageV, i);
				dotViews.add(imageV);
			}

		} else {
			// With no images the pager gets no adapter and dotViews stays empty, so highlightDot
			// has nothing to change.
			enviLayout.setBackgroundResource(R.drawable.envi_default_bg);
		}

	}

	/**
	 * Image click listener.
	 * 
	 */
	private class ImageClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			openEnviImage();
		}
	}

	/**
	 * Banner adapter.
	 *
	 */
	class BannerAdapter extends PagerAdapter {
		/**
		 * Pages are built up front in setupBanner; the adapter only attaches and detaches them.
		 */
		private List<ImageView> lists;

		public BannerAdapter(ArrayList<ImageView> lists) {
			this.lists = lists;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the page view itself as the key, which is why isViewFromObject can compare
			// by identity.
			container.addView(lists.get(position), 0);
			return lists.get(position);

		}

		/**
		 * Removes the prebuilt view for that position from the pager; the view stays in the list
		 * and is added again when the page returns.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(lists.get(position));
		}
	}

	/**
	 * Banner滑动监听器.
	 */
	class PageChangeListener implements OnPageChangeListener {
		/**
		 * Index of the last selected page, set by onPageSelected and read once scrolling stops.
		 */
		int pageIndex;

		@Override
		public void onPageScrollStateChanged(int state) {
			// State 0 is the pager's idle state, so the dots change only after a swipe has
			// settled, not while it is in progress.
			if (state == 0) {
				highlightDot(pageIndex);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// The label uses the zero-based index, so the first page shows "0页".
			pageIndexTV.setText(arg0 + "页");
			pageIndex = arg0;
		}
	}

	/**
	 * 报名成功与失败回调。
	 */
	class SignupCallback implements HttpClient.ResponseCallback {

		@Override
		public void onFailure(int errorId, Header[] arg1, String arg2, Throwable arg3) {
			// Network failures are ignored, so a failed post shows no message.
			;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			try {
				Gson parser = new Gson();
				// The reply type comes from SignupResultTypeToken; a parse failure or a null reply
				// lands in the catch below and is only printed.
				ResponseResult<Integer> resp = (ResponseResult<Integer>) parser.fromJson(content, new SignupResultTypeToken(this).getType());
				int code = resp.getCode();
				if (code == 200) { // 成功
					Toast.makeText(context, "报名成功！", Toast.LENGTH_SHORT).show();
				} else if (code != 301) {
					if (code == 302 || code == 303 || code == 304) {
						// 需要重新登录后再报名
						startLogin(3);
					} else {
						Toast.makeText(getApplicationContext(), resp.getCodeInfo(), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Job detail callback.
	 */
	class JobDetailCallback implements HttpClient.ResponseCallback {

		@Override
		public void onFailure(int errorId, Header[] arg1, String arg2, Throwable arg3) {

		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			// Logs the raw reply before parsing.
			Logger.e("yimi", content);

			try {
				Gson parser = new Gson();
				ResponseResult<ExpressJobDetail> resp = (ResponseResult<ExpressJobDetail>) parser.fromJson(content, new ExpressDetailTypeToken(this).getType());

				int code = resp.getCode();
				if (code == 200) { // 成功
					ExpressJobDetail corpDetail = resp.getData();
					// A 200 reply with no data leaves the screen unbound and the sign-up button
					// invisible.
					if (corpDetail != null) {
						bindDetail(corpDetail);
					}
				} else if (code != 301) {
					Toast.makeText(getApplicationContext(), resp.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// The catch also covers exceptions thrown by bindDetail, since it runs inside this
				// try; either case shows "加载失败".
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 开始
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Logger.e(TAG, "onStart");
	}

	/**
	 * 恢复
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Logger.e(TAG, "onResume");
		MobclickAgent.onPageStart("Act_ExpressDetail"); // 统计页面
		MobclickAgent.onResume(this); // 友盟统计
	}

	/**
	 * 暂停
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Logger.e(TAG, "onPause");
		MobclickAgent.onPageEnd("Act_ExpressDetail"); // 与上面配对
		MobclickAgent.onPause(this); // 同上
	}

	/**
	 * 停止
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Logger.e(TAG, "onStop");
	}

	/**
	 * 保存当前岗位数据
	 */
	@Override
	protected void onSaveInstanceState(Bundle ouState) {
		super.onSaveInstanceState(ouState);
		Logger.e(TAG, "onSaveInstanceState");
		// The job detail goes to AppPrefs rather than into the Bundle; only the id is saved in
		// the Bundle.
		ouState.putInt("jobId", jobId);
		// Runs on every save, including before any detail has loaded, when jobDetail is still
		// null.
		AppPrefs.saveExpressDetail(jobDetail);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		Logger.e(TAG, "onRestoreInstanceState");

		// Restores only jobDetail, and only when the saved id is non-zero and AppPrefs returns a
		// job. The jobId field and the views are not changed here, and onCreate has already
		// started a fresh loadDetail.
		int jobId = savedState.getInt("jobId");
		if (jobId != 0) {
			ExpressJobDetail cd = AppPrefs.getExpressDetail();
			if (cd != null) {
				this.jobDetail = cd;
			}
		}
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.e(TAG, "onDestroy");
	}
}
