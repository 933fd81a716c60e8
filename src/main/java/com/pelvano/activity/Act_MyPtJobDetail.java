/*
 * Shows one job registration's detail screen and the actions open to the user for it. The ids
 * arrive as intent extras. Two GET requests follow: one for the registration detail, keyed by
 * regiId and type, and one for similar jobs, keyed by jobId and type. A successful detail response
 * fills the views, picks the bottom bar by registration status and prepares share content. Clicks
 * then route to sharing, login, cancel or refuse dialogs, chat, phone calls, complaints or the
 * company page. jobDetail stays null until the detail loads, and several click branches check it
 * first.
 */
package com.pelvano.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.pelvano.activity.my.PromptDialogOfComfirmOrRefuse;
import com.pelvano.activity.share.ShareHelper;
import com.pelvano.adapter.SimilarJobAdapter;
import com.pelvano.database.CityDao;
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.database.JobRegiStatusDao;
import com.pelvano.database.JobSettleTypeDb;
import com.pelvano.database.StuGradeDb;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dictcache.PayUnitNameCache;
import com.pelvano.dictcache.SettleTypeNameCache;
import com.pelvano.dictcache.StuGradeCache;
import com.pelvano.dto.MyPtJobDetail;
import com.pelvano.dto.OrderTimeItem;
import com.pelvano.dto.ResponseResult;
import com.pelvano.dto.SimilarJob;
import com.pelvano.reg.LoginActivity;
import com.pelvano.util.ActionUtils;
import com.pelvano.util.DateUtils;
import com.pelvano.util.Dictionaries;
import com.pelvano.util.DictionaryTexts;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.Logger;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;
import com.pelvano.util.ToastHelper;
import com.pelvano.view.HorizontialListView;
import com.pelvano.view.YimiTextView;

import java.text.MessageFormat;
import java.util.List;

import org.apache.http.Header;

//兼职详情 
public class Act_MyPtJobDetail extends BaseActivity implements View.OnClickListener {

	// 底部菜单栏
	private LinearLayout bottomLayout;
	// 分享、报名、收藏
	private RelativeLayout shareLayout, signupLayout, favorLayout;

	private TextView complaintView;// 投诉
	private TextView qqView; // QQ

	private LinearLayout qqLayout; // QQ
	private LinearLayout telLayout; // 电话咨询

	// 底部我报名后的菜单栏

	private LinearLayout bottomUnsignLayout;

	private LinearLayout bottomWaitSignLayout;

	// 取消报名UI
	private TextView cancelOrderNoView;

	private TextView cancelOrderYesView;

	private TextView cancelOrderView;// 取消报名

	private int jobId;
	private MyPtJobDetail jobDetail;
	private StuGradeDb educationResolver;

	HttpClient client;

	private LoadingDialog progressDialog;

	private ImageView collectIcon; // 分享图标

	private TextView jobNameView, areaView, remainNumView, paidView,
			paidUnitView, workTimeView;

	// 工作日期、工作时间、最后时间段
	private LinearLayout workDateLayout, workTimeLayout, lastTimeLayout;

	// 地址 地位
	private TextView addressView;

	// 需求 要求
	private TextView requirementView;

	// 工作内容
	private YimiTextView contentView;

	// 联系人电话 电话 企业名称
	private TextView mobileView, companyNameView;

	private Context context;

	// 相似兼职
	private HorizontialListView similarJobList;

	// 相似兼职 title
	private TextView similarTitleView;

	private ImageView mapIcon;
	private TextView salaryDesView; // 算薪方式
	private RelativeLayout companyLayout;// 企业布局

	/**
	 * Registration id: sent as regiId for the detail, as id for the confirm request and passed to
	 * complaints; 0 when no extra was given.
	 */
	int regiId = 0;
	private int type = 0;
	private int corpId = 0;

	/**
	 * Packs the three ids as extras under the same keys readIntentExtras reads back, each
	 * defaulting to 0 there.
	 */
	public static void start(BaseActivity activity, int regiId, int type,
			int jobId) {
		Intent intent = new Intent(activity, Act_MyPtJobDetail.class);
		intent.putExtra("regiId", regiId);
		intent.putExtra("type", type);
		intent.putExtra("jobId", jobId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_jobdetail);
		context = this;
		// Must run before the loads, since both requests send regiId, type and jobId.
		readIntentExtras();
		bindViews();
		// Creates client and educationResolver, so it must come before loadJobDetail,
		// loadSimilarJobs and any showJobDetail call, which all use them.
		setupListeners();
		// 获取兼职详情
		loadJobDetail();

		// 获取相似兼职信息
		loadSimilarJobs();

		// 注册分享模块
		ShareHelper.getInstance().init(this);
		// 加载动画
		progressDialog = new LoadingDialog(activity);
		progressDialog.show();
		// With no network neither load method sent a request, so no handler would ever dismiss the
		// dialog; it is closed here at once.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			progressDialog.dismiss();
		}

	}

	/**
	 * Reads back only the two ids written by onSaveInstanceState; a null bundle leaves the current
	 * values untouched.
	 */
	private void restoreIds(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			regiId = savedInstanceState.getInt("regiId");
			jobId = savedInstanceState.getInt("jobId");
		}
	}

	private void readIntentExtras() {
		if (getIntent() != null) {
			// Each missing extra falls back to 0.
			regiId = getIntent().getIntExtra("regiId", 0);
			type = getIntent().getIntExtra("type", 0);
			jobId = getIntent().getIntExtra("jobId", 0);
		}
	}

	// 获取相似兼职信息
	private void loadSimilarJobs() {
		// Without network nothing is requested, and the similar list and its title keep their
		// layout defaults.
		if (NetworkUtil.isNetworkAvailable(context)) {
			RequestParams params = new RequestParams();
			params.add("jobId", String.valueOf(jobId));
			params.add("type", String.valueOf(type));
			String url = ServerConfig.buildUrl(ServerConfig.jobSimilarPath);
			client.get(url, params, new SimilarJobsHandler());
		}
	}

	// 获取兼职详情MyPtJobDetail
	private void loadJobDetail() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			RequestParams params = new RequestParams();
			params.add("regiId", String.valueOf(regiId));
			params.add("type", String.valueOf(type));
			String url = ServerConfig.buildUrl(ServerConfig.jobRegiDetailTypePath);
			client.get(url, params, new JobDetailHandler());
		}
	}

	@SuppressLint("NewApi")
	private void bindViews() {
		collectIcon = (ImageView) findViewById(R.id.iv_collect);
		// The icon is given the share drawable, and its click goes to the same share branch in
		// onClick as rLShare.
		collectIcon.setImageResource(R.drawable.jobdetail_share);
		// 标题
		jobNameView = (TextView) findViewById(R.id.tv_jobName);
		companyNameView = (TextView) findViewById(R.id.tv_company_name);
		// 地区
		areaView = (TextView) findViewById(R.id.tvArea); 	 
		workTimeView = (TextView) findViewById(R.id.workTime);

		lastTimeLayout = (LinearLayout) findViewById(R.id.ll_lastTime);
		workDateLayout = (LinearLayout) findViewById(R.id.ll_workDate);
		workTimeLayout = (LinearLayout) findViewById(R.id.ll_workTime);
		// Only the work-time row stays visible; the date and last-time rows are hidden from the
		// start.
		workDateLayout.setVisibility(View.GONE);
		lastTimeLayout.setVisibility(View.GONE);

		mapIcon = (ImageView) findViewById(R.id.iv_map);
		addressView = (TextView) findViewById(R.id.tv_job_address);
		requirementView = (TextView) findViewById(R.id.tv_job_requirement);
		contentView = (YimiTextView) findViewById(R.id.tv_job_content);
		salaryDesView = (TextView) findViewById(R.id.tv_job_salaryDes);

		similarTitleView = (TextView) findViewById(R.id.tv_similar);

		mobileView = (TextView) findViewById(R.id.tv_mobile);
		complaintView = (TextView) findViewById(R.id.tv_complaint);
		companyLayout = (RelativeLayout) findViewById(R.id.rl_company_layout);

		qqView = (TextView) findViewById(R.id.tv_qq);

		qqLayout = (LinearLayout) findViewById(R.id.ll_qq);
		telLayout = (LinearLayout) findViewById(R.id.ll_tel);

		paidView = (TextView) findViewById(R.id.tv_paid);
		paidUnitView = (TextView) findViewById(R.id.tv_paid_unit);
		remainNumView = (TextView) findViewById(R.id.tv_remain_pNum);

		similarJobList = (HorizontialListView) findViewById(R.id.lv_similarJob);
		// 分享、报名 、收藏
		shareLayout = (RelativeLayout) findViewById(R.id.rLShare);
		signupLayout = (RelativeLayout) findViewById(R.id.rLSignup);
		favorLayout = (RelativeLayout) findViewById(R.id.rLfavor);

		bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);

		bottomUnsignLayout = (LinearLayout) findViewById(R.id.layout_bottom_unsign);
		cancelOrderView = (TextView) findViewById(R.id.tv_cancel_order);// 取消报名

		// 待面试
		bottomWaitSignLayout = (LinearLayout) findViewById(R.id.llayout_bottom_waitSign);

		// 待确认
		cancelOrderNoView = (TextView) findViewById(R.id.tv_cancel_order_no);
		cancelOrderYesView = (TextView) findViewById(R.id.tv_cancel_order_yes);
	}

	// 注册按钮
	private void setupListeners() {

		client = new HttpClient();
		educationResolver = new StuGradeDb(context);

		((LinearLayout) findViewById(R.id.backLayout)).setOnClickListener(this);

		collectIcon.setOnClickListener(this);
		mobileView.setOnClickListener(this);// 电话咨询
		companyLayout.setOnClickListener(this);// 点击公司跳到企业详情
		complaintView.setOnClickListener(this);// 投诉
		findViewById(R.id.tv_declaration).setOnClickListener(this);// 举报

		shareLayout.setOnClickListener(this);
		signupLayout.setOnClickListener(this);
		favorLayout.setOnClickListener(this);// 收藏

		// 取消报名按钮
		cancelOrderView.setOnClickListener(this);// 取消报名
		cancelOrderNoView.setOnClickListener(this);// 待确认关闭
		cancelOrderYesView.setOnClickListener(this);// 待确认

		qqLayout.setOnClickListener(this);
		telLayout.setOnClickListener(this);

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

	// 兼职详情
	private void showJobDetail(final MyPtJobDetail job) {

		// Success path closes the loading dialog here; JobDetailHandler closes it on the failure
		// paths.
		progressDialog.dismiss();

		jobDetail = job;
		// Kept for the company-page click; it stays 0 until a detail has loaded.
		corpId = job.getCorpId();

		// 设置标题
		jobNameView.setText(job.getJobName());

		// 地区名称
		if (job.getAreaId() == 0) {
			// An area id of 0 shows the whole-city text instead of a city lookup.
			areaView.setText("全城");
		} else {
			// 城市名称
			areaView.setText(CityDao.getCityName(job.getAreaId()));
		}

		// 人数
		remainNumView
				.setText("还需" + String.valueOf(job.getCount() - job.getRegiNum())
						+ "人");

		// 工价(5)元/天
		String jobPay;
		// Remaining count above is count minus regiNum, e.g. 10 and 7 give "还需3人". A pay of 0
		// shows the negotiable text in gray at size 16 and hides the unit; any other value shows
		// the number in red at size 22 with the unit visible.
		int payValue = job.getPay();

		if (payValue == 0) {
			paidView.setTextColor(getResources().getColor(R.color.textgray));
			paidView.setTextSize(16);
			paidUnitView.setVisibility(View.GONE);// 单位隐藏掉

			jobPay = "工资面议";
		} else {
			jobPay = String.valueOf(payValue);
			paidView.setTextColor(context.getResources().getColor(R.color.red));
			paidView.setTextSize(22);
			paidUnitView.setVisibility(View.VISIBLE);
		}
		paidView.setText(jobPay);

		// 工价单位 天/夜/周/月
		int payunitId = job.getPayUnit();
		// Cache first; on null or empty the name comes from JobPayUnitDao and is stored back, so
		// each unit id normally hits the database once.
		String jobPayUnitName = PayUnitNameCache.get(payunitId);

		if (jobPayUnitName == null || "".equals(jobPayUnitName)) {
			jobPayUnitName = JobPayUnitDao.getJobPayUnitName(payunitId);
			PayUnitNameCache.put(payunitId, jobPayUnitName);
		}
		paidUnitView.setText(jobPayUnitName);

		// 算薪方式
		int settleType = job.getJobsettletypeId();
		// Same cache-then-database pattern as the pay unit, keyed by settle type id.
		String settleName = SettleTypeNameCache.get(settleType);

		if (settleName == null || "".equals(settleName)) {
			settleName = JobSettleTypeDb.getJobSettleTypeName(settleType);
			SettleTypeNameCache.put(settleType, settleName);
		}

		salaryDesView.setText(settleName);

		// 时间
		StringBuffer sbTimesBuffer = new StringBuffer();
		List<OrderTimeItem> orderItems = job.getOrderTimeList();

		// Each order time item adds one line: the formatted start time, a tab, "共" plus the count
		// and unit, a tab, the state text, then a newline. For example, workTimes 3 with unit 1
		// appends "共3" followed by timeUnits[1].
		for (int i = 0; i < orderItems.size(); i++) {
			OrderTimeItem orderTimeItem = orderItems.get(i);

			// 具体时间
			sbTimesBuffer.append(DateUtils.formatTime(
					String.valueOf(orderTimeItem.getWorkStartTime()),
					2));
			sbTimesBuffer.append("\t");

			// 时 天 夜 周
			String times = String.valueOf(orderTimeItem.getWorkTimes());
			sbTimesBuffer.append("共");
			sbTimesBuffer.append(times);

			int timesUnit = orderTimeItem.getWorkTimesUnit();
			// Only units 1 to 3 index timeUnits; any other value appends no unit text.
			if (timesUnit > 0 && timesUnit < 4) {
				sbTimesBuffer.append(DictionaryTexts.timeUnits[timesUnit]);
			}
			sbTimesBuffer.append("\t");

			// 0：未确认 1：待上岗 2：未上岗 3：已支付 4：已取消
			int state = orderTimeItem.getStatus();
			// States outside 0 to 4 append an empty string.
			String stateStr = "";
			if (state == 0) {
				stateStr = "未确认";
			} else if (state == 1) {
				stateStr = "待上岗";
			} else if (state == 2) {
				stateStr = "未上岗";
			} else if (state == 3) {
				stateStr = "已支付";
			} else if (state == 4) {
				stateStr = "已取消";
			}

			sbTimesBuffer.append(stateStr);
			sbTimesBuffer.append("\n");
		}

		// For statuses 1, 2 and 5 to 8, updateByStatus later replaces this text with the
		// registration status name.
		workTimeView.setText(sbTimesBuffer.toString());

		// 地点
		addressView.setText(job.getAddress());

		// 地图
		mapIcon.setOnClickListener(new MyPtJobMapClickListener(this, job));

		// 要求 = 性别 / 学历 / 年龄 / 身高
		StringBuilder sbRequirement = new StringBuilder();
		sbRequirement.append("性别").append(Dictionaries.sexNames.get(job.getSex()));

		String valueStr = "";
		// 取最低学历
		int grade = job.getGrade();
		// A grade of 0 or below means no limit. A positive grade is read from StuGradeCache,
		// falling back to educationResolver; the fallback result is not put back into the cache.
		if (grade > 0) {

			valueStr = StuGradeCache.get(grade);
			if (valueStr == null || "".equals(valueStr)) {
				valueStr = educationResolver.getGradeName(grade);
			}
		} else {
			valueStr = "不限";
		}

		sbRequirement.append(" / 学历").append(valueStr);

		// 年龄
		int maxAge = job.getMaxAge();
		int minAge = job.getMinAge();
		// Ages: 18 and 25 give "18 - 25"; min 18 with max 0 gives "18+"; both 0 give the no-limit
		// text; min 0 with max 30 gives "0 - 30".
		if (maxAge == 0 && minAge == 0) {
			valueStr = "不限";
		} else if (maxAge > 0) {
			valueStr = minAge + " - " + maxAge;
		} else {
			valueStr = minAge + "+";
		}
		sbRequirement.append(" / 年龄").append(valueStr);

		// 身高
		int height = job.getHeight();
		// A height of 0 means no limit; 170 gives "170CM".
		if (height == 0) {
			valueStr = "不限";
		} else {
			valueStr = String.valueOf(height) + "CM";
		}
		sbRequirement.append(" / 身高").append(valueStr);
		requirementView.setText(sbRequirement.toString());

		mobileView.setText(job.getTel());

		// 公司名称
		companyNameView.setText(job.getCorpName());

		// 工作内容
		String workContent = job.getWorkContent();
		// Only an exact empty string is replaced with the placeholder.
		if ("".equals(workContent)) {
			workContent = "暂无";
		}
		contentView.setText(workContent);

		qqView.setText(job.getQq());

		// Runs after workTimeView is filled so its status text can overwrite it. Share content is
		// then built from jobId, the job name, the raw pay value (0 when negotiable) and the unit
		// name.
		updateByStatus(job.getStatus());

		// 分享
		ShareHelper.getInstance().shareWithScore(getApplicationContext(),
				jobId, jobDetail.getJobName(), payValue,
				jobPayUnitName, ShareHelper.ShareType.ShareJob);

	}

	/**
	 * Status 0 shows the cancel button and status 3 shows the wait layout. Statuses 1, 2 and 5 to
	 * 8 hide the bottom bar and show the status name in place of the work times. Status 4 and any
	 * other value only hide the bottom bar.
	 */
	private void updateByStatus(int status) {
		// 不同状态下不同的布局
		switch (status) {
		case 0://显示取消报名
			cancelOrderView.setVisibility(View.VISIBLE);
			break;
		case 3:
			bottomWaitSignLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
		case 2:
		case 5:
		case 6:
		case 7:
		case 8:
			bottomLayout.setVisibility(View.GONE);
			workTimeView.setText(JobRegiStatusDao.getJobRegiStatusName(status));
			break;
		case 4:
			bottomLayout.setVisibility(View.GONE);
			break;
		default:
			bottomLayout.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Dispatches by view id. Share, sign-up, chat and phone branches do nothing while
		// jobDetail is still null.
		switch (v.getId()) {
		// 返回按钮
		case R.id.backLayout:
			finish();
			break;
		// 分享
		case R.id.iv_collect:
		case R.id.rLShare:
			if (jobDetail != null) {
				ShareHelper.shareDirectly(this);
				MobclickAgent.onEvent(context, "jobdetail_share");
				Logger.log("mobClickAgent", "jobdetail_share");
			}

			break;
		// 立即报名
		case R.id.rLSignup:
			if (jobDetail != null) {
				MobclickAgent.onEvent(context,
						"jobdetail_sign_up");
				Logger.log("mobClickAgent",
						"jobdetail_sign_up");

				// A user id of 0 is treated as logged out and opens login with request code 1; for
				// a logged-in user this branch only records the event.
				if (AppPrefs.getUserId() == 0) {
					navigateToLogin(1);
				}

			}
			break;

		// The cancel button asks for confirmation first; the no button opens the refuse dialog;
		// the yes button sends the confirm request directly, with no dialog.
		case R.id.tv_cancel_order:
			showCancelDialog();
			break;
		case R.id.tv_cancel_order_no:
			showRefuseDialog();
			break;
		case R.id.tv_cancel_order_yes:
			cancelOrder();
			break;

		// QQ
		case R.id.ll_qq:
			if (jobDetail == null) {
				break;
			}
			// Chat URI built from the job's qq field and opened with ACTION_VIEW.
			String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin="
					+ jobDetail.getQq();

			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));

			break;

		case R.id.ll_tel:
			Logger.log("打电话", "打电话");
			// This row dials the hotline through ActionUtils, while tv_mobile dials the job's own
			// tel.
			ActionUtils.callHotline(this);
			Logger.log("打电话", "打电话");
			break;

		/**
		 * 电话
		 */
		case R.id.tv_mobile:
			if (jobDetail == null) {
				break;
			}
			ActionUtils.callPhone(this, jobDetail.getTel());
			MobclickAgent.onEvent(context,
					"jobdetail_service_tel");
			Logger.log("mobClickAgent", "jobdetail_service_tel");
			break;

		// 投诉 举报
		case R.id.tv_complaint:
			// Complaint and declaration both pass regiId and record the same event name.
			ActionUtils.complain(this, regiId);
			MobclickAgent.onEvent(context, "jobdetail_complain");
			Logger.log("mobClickAgent", "jobdetail_complain");
			break;
		case R.id.tv_declaration:
			ActionUtils.complain(this, regiId);
			MobclickAgent.onEvent(context, "jobdetail_complain");
			Logger.log("mobClickAgent", "jobdetail_complain");
			break;

		// 企业详情页面
		case R.id.rl_company_layout:
			// corpId is still 0 if the detail has not loaded yet.
			Intent intent = new Intent(context, Act_Corp.class);
			intent.putExtra("jobId", jobId);
			intent.putExtra("corpId", corpId);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void navigateToLogin(int requestCode) {
		Intent intent = new Intent(context, LoginActivity.class);
		// Tells the login screen which activity asked; the result comes back to onActivityResult
		// with the given request code.
		intent.putExtra("returnActivity", "Act_MyPtJobDetail.class");
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result is forwarded only when an SSO handler is registered for this request code;
		// any other result, such as login's code 1 without such a handler, gets no further
		// handling here.
		UMSsoHandler ssoHandler = ShareHelper.socialService.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only regiId and jobId are saved; type and corpId are not.
		outState.putInt("regiId", regiId);
		outState.putInt("jobId", jobId);
		Logger.log("Act_JobDetail", "onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The ids are restored before super runs.
		restoreIds(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	// 显示相似兼职
	public void showSimilarJobs(final List<SimilarJob> items) {
		// An empty list hides both the list and its title, yet the adapter and click listener are
		// still set. A non-empty list leaves visibility as it is.
		boolean show = items.size() > 0;
		if (!show) {
			similarJobList.setVisibility(View.GONE);
			similarTitleView.setVisibility(View.GONE);
		}
		SimilarJobAdapter adapter = new SimilarJobAdapter(activity, items);
		similarJobList.setAdapter(adapter);
		// 列表点击事件
		similarJobList.setOnItemClickListener(new MyPtJobSimilarClickListener(this, items));
	}

	class SimilarJobsHandler extends HttpClient.JsonResponseHandler {

		/**
		 * Failure and force-update callbacks do nothing, so the screen shows no error when similar
		 * jobs fail to load.
		 */
		private SimilarJobsHandler() {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String response) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			Logger.log("我的相似职位", responseString);
			try {
				Gson gson = new Gson();
				ResponseResult response = gson.fromJson(responseString,
						new MyPtJobSimilarResultType(this).getType());
				if (response.getCode() == 200) {
					// Unchecked cast that relies on the type token producing a list of SimilarJob.
					List<SimilarJob> similarJobs = (List<SimilarJob>) response.getData();
					showSimilarJobs(similarJobs);

				} else {
					Toast.makeText(context, response.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// 兼职详情
	class JobDetailHandler extends HttpClient.JsonResponseHandler {

		private JobDetailHandler() {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// Each failure path closes the loading dialog, since showJobDetail is the only other
			// place that does so.
			progressDialog.dismiss();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String response) {
			progressDialog.dismiss();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			Logger.log("yimi", "" + responseString);

			try {
				Gson gson = new Gson();
				ResponseResult response = gson.fromJson(responseString,
						new MyPtJobDetailResultType(this).getType());
				Logger.log("我的兼职 的兼职详情", responseString);
				if (response.getCode() == 200) {

					MyPtJobDetail jobDetail = (MyPtJobDetail) response
							.getData();

					// A 200 response with null data neither renders nor dismisses anything.
					if (jobDetail != null) {

						showJobDetail(jobDetail);

					}

				} else {
					progressDialog.dismiss();
					Toast.makeText(context, response.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				// Malformed JSON or any exception thrown while rendering ends here, closing the
				// dialog and showing a generic failure toast.
				ex.printStackTrace();
				progressDialog.dismiss();
				Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 取消报名确认
	 */
	private void cancelOrder() {
		RequestParams requestParams = new RequestParams();
		// regiId is sent under the key id; the reply goes to MyPtJobSignResponseHandler.
		requestParams.add("id", "" + regiId);

		String url = ServerConfig.buildUrl(ServerConfig.jobRegiConfirmPath);
		client.get(url, requestParams, new MyPtJobSignResponseHandler(this));
	}

	// 取消报名确认
	class CancelOrderHandler extends HttpClient.JsonResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// Failure and force-update toast the raw response text.
			ToastHelper.show(activity, responseString);
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String response) {
			ToastHelper.show(activity, response);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			try {

				Logger.log("我帮朋友报名 的取消报名", responseString);
				Gson gson = new Gson();
				ResponseResult response = gson.fromJson(responseString,
						new TypeToken<ResponseResult>() {
						}.getType());
				// Success is silent; only a non-200 code shows its codeInfo.
				if (response.getCode() != 200) {
					ToastHelper.show(activity, response.getCodeInfo());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void showRefuseDialog() {
		PromptDialogOfComfirmOrRefuse dialog = new PromptDialogOfComfirmOrRefuse();
		// Needs jobDetail to be loaded, since the message reads both the company and job names
		// from it.
		dialog.setMessage(MessageFormat.format("您将拒绝 {0}，{1} 职位。",
				jobDetail.getCorpName(), jobDetail.getJobName()));

		dialog.setConfirmListener(new MyPtJobConfirmListener(this));
		dialog.show(getSupportFragmentManager(), "dialog");
	}

	private void showCancelDialog() {
		PromptDialogOfComfirmOrRefuse dialog = new PromptDialogOfComfirmOrRefuse();
		dialog.setMessage("取消后将无法再报该职位，您确认取消吗？");

		// The message is fixed; confirming is handled by MyPtJobCancelPromptListener.
		dialog.setConfirmListener(new MyPtJobCancelPromptListener(this));
		dialog.show(getSupportFragmentManager(), "dialog");
	}

}
