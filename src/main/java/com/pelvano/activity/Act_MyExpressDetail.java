/*
 * Shows the detail of one express-job registration for the current user. onCreate takes the
 * registration id from the intent extra "id", builds the views and requests the detail.
 * LoadDetailCallback parses the reply, and on code 200 bindDetail fills the views, toggles the
 * optional rows and stores jobPlanId, jobPlanName, corpName and payText for the share, job-detail
 * and roll-call actions. Codes 302 to 304 open the login screen with request code 3, and
 * onActivityResult reloads the detail after a successful login. jobId is also written to and read
 * back from the saved instance state.
 */
package com.pelvano.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvano.dictcache.JobTypeNameCache;
import com.pelvano.dictcache.PayUnitNameCache;
import com.pelvano.dictcache.DictItemCache;
import com.pelvano.database.ExpressJobRegiStatusDb;
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.database.JobTypeDao;
import com.pelvano.dto.ExpressJobRollcall;
import com.pelvano.dto.MyExpressDetail;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.DateUtils;
import com.pelvano.util.DateUtils.DateFormat;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.PhoneUtil;
import com.pelvano.util.ActionUtils;
import com.pelvano.view.RoundCornerImageView;
import com.pelvano.view.YimiNetWorkImageView;

import org.apache.http.Header;
import com.pelvano.util.AppPrefs;

/**
 * 我的速赚详情
 */
public class Act_MyExpressDetail extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Registration id from the intent extra "id". It defaults to 0 when the extra is absent, is
	 * sent as the "id" request parameter, and is reused for the reload after login.
	 */
	private int jobId;
	private Context context;
	private YimiNetWorkImageView corpImageView;
	private TextView jobNameView;// 兼职名称
	private TextView corpNameView;
	private TextView statusView; // job status
	private TextView jobTitleView;// 职位名称
	private TextView payView;
	private TextView payDescView;//工资描述
	private TextView redWalletView;// 红包
	private TextView workPeriodView; // 时间段
	private TextView workHoursView;// 时长
	private TextView workDateView;// 工作日
	private TextView workAddressView;// 工作地点
	private TextView regiTimeView;
	private TextView jobTypeView;
	private TextView sendMsgView, callPhoneView,callNameView;
	private LinearLayout hintLayout;
	private RelativeLayout otherLayout;
	private TextView otherView;
	private RelativeLayout salaryMemoLayout;
	private TextView salaryMemoView;
	private RelativeLayout realSalaryLayout;
	private TextView realSalaryView;
	private RelativeLayout redLayout;// 红包
	/**
	 * jobPlanName, corpName and payText hold their initial values until bindDetail runs. The share
	 * message is built from all three.
	 */
	private String jobPlanName;//兼职名称
	private String corpName;//企业名称
	private String payText="";//工资
	/**
	 * Id of the job plan, not of the registration. It stays 0 until the detail is bound, and the
	 * joblayout click ignores 0, so tapping before loading does nothing.
	 */
	private int jobPlanId;
	/**
	 * Copied as they stand into the roll-call payload by submitRollcall.
	 */
	private String stuIds,assistIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing extra gives 0, and that value is still sent to the server.
		jobId = intent.getIntExtra("id", 0);
		// The layout must be inflated before initViews, because every findViewById call depends on
		// it.
		setContentView(R.layout.act_my_express_detail);
		context = this;
		// The views must exist before loadDetail, because its callback writes into them through
		// bindDetail.
		initViews();
		loadDetail(jobId);
	}

	private void initViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.backLayout);
		sendMsgView=(TextView) findViewById(R.id.sendMsgTV);
		callPhoneView=(TextView) findViewById(R.id.callPhoneTV);
		callNameView=(TextView) findViewById(R.id.callNameTV);
		sendMsgView.setOnClickListener(this);
		callPhoneView.setOnClickListener(this);
		// These optional rows start hidden. bindDetail shows them only when the entity carries
		// matching data.
		callNameView.setVisibility(View.GONE);
		corpImageView = (RoundCornerImageView) findViewById(R.id.corpImageView);
		jobNameView = (TextView) findViewById(R.id.jobNameTV);
		corpNameView = (TextView) findViewById(R.id.corpNameTV);
		statusView = (TextView) findViewById(R.id.statusTV);
		jobTitleView = (TextView) findViewById(R.id.tv_jobName);
		payView = (TextView) findViewById(R.id.tv_pay);
		payDescView=(TextView) findViewById(R.id.payDescTV);
		redWalletView = (TextView) findViewById(R.id.redWalletTV);
		workPeriodView = (TextView) findViewById(R.id.workPeriodTV);
		workHoursView = (TextView) findViewById(R.id.workHoursTV);
		workDateView = (TextView) findViewById(R.id.workDateTV);
		workAddressView = (TextView) findViewById(R.id.workAddTV);
		regiTimeView= (TextView) findViewById(R.id.regiTimeTV);
		jobTypeView=(TextView) findViewById(R.id.tv_jobType);
		
		RelativeLayout joblayout=(RelativeLayout) findViewById(R.id.joblayout);
		joblayout.setOnClickListener(this);
		hintLayout=(LinearLayout) findViewById(R.id.hintLayout);
		hintLayout.setVisibility(View.GONE);
		otherLayout=(RelativeLayout) findViewById(R.id.otherLayout);
		otherLayout.setVisibility(View.GONE);
		otherView=(TextView) findViewById(R.id.otherTV);
		redLayout=(RelativeLayout) findViewById(R.id.redLayout);
		redLayout.setVisibility(View.GONE);
		salaryMemoLayout=(RelativeLayout) findViewById(R.id.salaryMemoLayout);
		salaryMemoView=(TextView) findViewById(R.id.salaryMemoTV);
		salaryMemoLayout.setVisibility(View.GONE);
		
		realSalaryLayout=(RelativeLayout) findViewById(R.id.realSalaryLayout);
		realSalaryView=(TextView) findViewById(R.id.realSalaryTV);
		realSalaryLayout.setVisibility(View.GONE);
		
		backLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			this.finish();
			break;
		case R.id.hintLayout:
			submitRollcall();
			break;
		case R.id.sendMsgTV:
			// Sharing needs both names. Before the detail has loaded, or when the server sent an
			// empty name, the tap is ignored.
			if(jobPlanName==null||"".equals(jobPlanName)||corpName==null||"".equals(corpName)){
				return;
			}
			sendMessage();
			break;
			
		case R.id.callPhoneTV:
			ActionUtils.callHotline(this);
			break;
		case R.id.joblayout:
			if(jobPlanId==0){
				return;
			}
			openJobDetail(jobPlanId);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Passes the job-plan id under the key "jobId" to the job detail screen.
	 */
	private void openJobDetail(int _jobId) {
		Intent intent = new Intent(context, Act_ExpressDetail.class);
		intent.putExtra("jobId", _jobId);
		startActivity(intent);
	}
	
	/**
	 * Joins corpName, jobPlanName and payText into a fixed sentence and hands it to
	 * PhoneUtil.sendSms with an empty recipient string. For example, payText "150" plus a unit
	 * name ends up after "工资 ".
	 */
	private void sendMessage() {
		StringBuffer sb=new StringBuffer();
		sb.append("示例平台上的")
		.append(corpName)
		.append("需要")
		.append(jobPlanName)
		.append("，工资 ")
		.append(payText)
		.append("，觉着还不错，我已经报名了，你要去吗？");
		PhoneUtil.sendSms(this,"",sb.toString());
	}
	
	/**
	 * 打开叫名Activity
	 */
	final void openCallName() {
		Intent intent = new Intent(getApplicationContext(), Act_CallName.class);
		// 将jobPlanId带过去
		intent.putExtra("jobId", jobPlanId);
		startActivity(intent);
	}

	/**
	 * 读取服务器上数据
	 * @param id 
	 */
	private void loadDetail(int id) {
		// Without a network no request is made and no message is shown, so the screen stays
		// unfilled.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			HttpClient httpClient = new HttpClient();
			RequestParams params = new RequestParams();
			params.add("id", String.valueOf(id));
			httpClient.get(ServerConfig.buildUrl(ServerConfig.expressJobRegiDetailPath), params,
					new LoadDetailCallback());
		}
	}

	/**
	 * 异步网络请求结果回调
	 */
	class LoadDetailCallback implements
			HttpClient.ResponseCallback {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String response) {
			try {
				// DetailResultType supplies the generic type, so getData can be cast to
				// MyExpressDetail. Any parse or cast exception is only printed, and the screen
				// stays unfilled.
				Gson parser = new Gson();
				ResponseResult result = parser.fromJson(response,
						new DetailResultType(this).getType());
				if (result.getCode() == 200) { // 请求成功
					MyExpressDetail entity = (MyExpressDetail) result
							.getData();
					if (entity != null) {
						bindDetail(entity);
					}
				} else if (result.getCode() == 301) {
				} else if (result.getCode() == 302 ||
						result.getCode() == 303 ||
						result.getCode() == 304
				) {
					openLogin(3);
				} else { // 未知错误
					Toast.makeText(getApplicationContext(),
							result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String errorResponse, Throwable e) {
			// 连接服务器超时、网络异常
			Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 打开登录界面
	 */
	private void openLogin(int requestCode) {
		// Uses startActivityForResult so that onActivityResult receives the login outcome.
		Intent intent = new Intent(context, LoginActivity.class);
		// 提供从LoginActivity返回当前类的途径
		intent.putExtra("returnActivity", "Act_MyExpressDetail.class");
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 3 is handled. The detail is reloaded only when the "login" extra
		// equals "success". Null data or any other value leaves the screen as it is.
		switch (requestCode) {
		case 3:
			String str = "";
			if (data != null) {
				str = data.getStringExtra("login");
			}
			if ("success".equals(str)) {
				loadDetail(jobId);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 保存需要在activity生命周期转移给于恢复的内容
	 */
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// Saved under the same key "id" as the intent extra.
		outState.putInt("id", jobId);
	}
	
	/**
	 * 恢复保存的内容
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		jobId = savedInstanceState.getInt("id");
	}
	/**
	 * 数据绑定
	 * @param entity
	 */
	private void bindDetail(MyExpressDetail entity) {
		// Stored first, so the job-plan click and the roll-call use the plan id once binding
		// starts.
		jobPlanId = entity.getJobPlanId();
		
		//设置logo
		String corpLogo = entity.getCorpLogo();
		// The logo path is appended directly to the CDN base URL, and the same string is passed as
		// both arguments of setImageUrl.
		String strImageUrl = ServerConfig.cdnUrl + corpLogo;
		corpImageView.setImageUrl(strImageUrl, strImageUrl);
		//兼职名称
		String _jobPlanName = entity.getJobPlanName();
		jobPlanName=_jobPlanName;
		jobNameView.setText(_jobPlanName);
		jobTitleView.setText(_jobPlanName);
		//工资
		String desc=entity.getJobSalaryDesc();
		if(desc==null||"".equals(desc)){
			desc="暂无";
		}
		payDescView.setText(desc);
		int post = entity.getPostMoney();
		int unit = entity.getPayunit();
		// The unit name comes from the in-memory cache when present. Otherwise it is read through
		// JobPayUnitDao and stored in the cache, so a given unit value hits the DAO only until a
		// non-empty name is cached. Status and job type below follow the same pattern.
		String strUnit = PayUnitNameCache.get(unit);
		if (strUnit == null || "".equals(strUnit)) {
			strUnit = JobPayUnitDao.getJobPayUnitName(unit);// 转换（数值-->文字）
			PayUnitNameCache.put(unit, strUnit);
		}
		// The post money digits are followed directly by the unit name, for example 150 and unit
		// name U give "150U". sendMessage reuses this string.
		payText=new StringBuilder(String.valueOf(post)).append(strUnit).toString();
		payView.setText(payText);
		
		//红包奖励
		float redWallet=entity.getRedpaperMoney();
		// Only an amount of exactly zero hides the row: 0.8 shows "0.8元红包".
		float red=redWallet;
		if(red==0){
			redLayout.setVisibility(View.GONE);
		}else{
			redLayout.setVisibility(View.VISIBLE);
			redWalletView.setText(new StringBuilder(String.valueOf(redWallet)).append("元红包").toString());
		}
		
		//职位时间
		long startHM = entity.getJobStartHM();
		long endHM = entity.getJobEndHM();
		// Both times are formatted as HH:mm and joined with " - ", for example "09:00 - 18:00".
		String start = DateUtils.format((int) startHM, DateFormat.FORMAT_HH_mm);
		String end = DateUtils.format((int) endHM, DateFormat.FORMAT_HH_mm);
		StringBuffer sb = new StringBuffer();
		sb.append(start).append(" - ").append(end);
		workPeriodView.setText(sb.toString());
		//企业名称
		String _corpName = entity.getCorpName();
		corpName=_corpName;
		corpNameView.setText(_corpName);
		//标准工时
		int jobStandardHours = entity.getJobStandardHours();
		// Standard hours become text such as "8小时/天".
		workHoursView.setText(new StringBuilder(String.valueOf(jobStandardHours))
				.append("小时/天").toString());
		//状态
		
		int status = entity.getStatus();
		// The same status value later decides whether the settlement section is shown.
		String jobStatus = DictItemCache.get(status);
		if (jobStatus == null || "".equals(jobStatus)) {
			jobStatus = ExpressJobRegiStatusDb.getName3(status);// 转换（数值-->文字）
			DictItemCache.put(status, jobStatus);
		}
		statusView.setText(jobStatus);
		//工作日期
		long workDate = entity.getJobDate();
		// The work date is shown in year-month-day form. The registration time below uses the full
		// date-time form.
		String date = DateUtils.format((int) workDate, DateFormat.FORMAT_YYYY_MM_dd);
		workDateView.setText(date);
		//工作地点
		String address = entity.getJobAddress();
		workAddressView.setText(address);
		//申请时间
		long timeStamp=entity.getRegiTime();
		String regiTime=DateUtils.format((int) timeStamp, DateFormat.FORMAT_YYYY_MM_dd_HH_mm_ss);
		regiTimeView.setText(regiTime);
		//职位类型
		int jobTypeid = entity.getJobtypeId();
		String jobTypeName = JobTypeNameCache.get(jobTypeid);
		if (jobTypeName == null || "".equals(jobTypeName)) {
			//本地无缓存
			jobTypeName = JobTypeDao.getJobTypeName(jobTypeid);// 转换（数值-->文字）
			JobTypeNameCache.put(jobTypeid, jobTypeName);
		}
		jobTypeView.setText(jobTypeName);
		
		//是否是小队长，显示电话
		if(entity.getIsLeader()==1){
			callNameView.setVisibility(View.VISIBLE);
			callNameView.setText(context.getResources().getString(R.string.captain_callname));
			callNameView.setOnClickListener(new CaptainCallNameListener(this));
		}else{
			String phone=entity.getLeaderPhone();
			if(phone==null||"".equals(phone)){
				callNameView.setVisibility(View.GONE);
			}else{
				callNameView.setVisibility(View.VISIBLE);
				callNameView.setText(context.getResources().getString(R.string.concact_captain));
				callNameView.setOnClickListener(new ContactCaptainListener(this,phone));
			}
			
		}
		
		
		//是否是小队长
		if(entity.getIsLeader()==1){
			int money=entity.getLeaderMoney();
			if(money>0){
				otherLayout.setVisibility(View.VISIBLE);
				StringBuffer buffer=new StringBuffer();
				buffer.append(getResources().getString(R.string.isLeader)).append(money).append("元");
				otherView.setText(buffer.toString());
			}else{
				otherLayout.setVisibility(View.GONE);
			}
		}
		// Only status 5 shows the settlement memo and the actual salary breakdown. For other
		// statuses these rows stay hidden from initViews.
		if(status==5){
			//显示结算备注，如果没有则不显示
			String memo=entity.getSalaryMemo();
			if(memo==null||"".equals(memo)){
				salaryMemoLayout.setVisibility(View.GONE);
			}else{
				salaryMemoLayout.setVisibility(View.VISIBLE);
				salaryMemoView.setText(memo);
			}
			
			//显示实际结算金额
			realSalaryLayout.setVisibility(View.VISIBLE);
			int jobMoney=entity.getJobMoney();//基本工资
			int takeMoney=entity.getTakeMoney();//提成工资
			// Total is the base pay plus each positive extra. The total is kept as a float:
			// base 100 with red packet 5.5 gives "合计：105.5元", and whole totals show no decimals.
			float totalMoney=0;
			StringBuffer buffer=new StringBuffer();
			buffer.append("基本工资：");
			buffer.append(jobMoney).append("元，");
			totalMoney+=jobMoney;
			
			// Only a positive red packet is added, although the row above shows for any nonzero
			// amount. Base 100, commission 20 and leader bonus 10 with no red packet give
			// "基本工资：100元，提成工资：20元，小队长额外奖励：10元，合计：130元".
			if(red>0){//红包
				buffer.append("红包奖励：").append(redWallet).append("元，");
				totalMoney+=redWallet;
			}
			if(takeMoney>0){
				buffer.append("提成工资：").append(takeMoney).append("元，");
				totalMoney+=takeMoney;
			}
			if(entity.getIsLeader()==1){
				int leaderMoney=entity.getLeaderMoney();
				if(leaderMoney>0){
					buffer.append("小队长额外奖励：").append(leaderMoney).append("元，");
					totalMoney+=leaderMoney;
				}
			}
			
			// String.valueOf on a float such as 130.0 would print "130.0", so whole totals go
			// through the int cast instead.
			buffer.append("合计：").append(totalMoney==(int)totalMoney?String.valueOf((int)totalMoney):String.valueOf(totalMoney)).append("元");
			realSalaryView.setText(buffer.toString());
		}
		
		
		
	}

	/**
	 * 点名
	 */
	private void submitRollcall() {
		// Builds an ExpressJobRollcall from jobPlanId, the current user id as leader, and stuIds
		// and assistIds. It is serialized with Gson and posted as the "data" parameter. Without a
		// network only a toast is shown.
		boolean connection = NetworkUtil.isNetworkAvailable(getApplicationContext());
		// 无网络连接
		if (connection == false) {
			Toast.makeText(context, "网络异常，上传失败", Toast.LENGTH_LONG).show();
		} else {
			HttpClient httpClient = new HttpClient();
			RequestParams params = new RequestParams();

			int leaderId = AppPrefs.getUserId();

			ExpressJobRollcall call = new ExpressJobRollcall();
			call.setAssistIds(assistIds);
			call.setJobId(jobPlanId);
			call.setLeaderId(leaderId);
			call.setStuIds(stuIds);

			Gson parser = new Gson();
			String json = parser.toJson(call);

			params.add("data", json);
			httpClient.post(ServerConfig.buildUrl(ServerConfig.expressJobRegiRollcallPath), params,
					new UploadCallback());
		}
	}

	/**
	 * 提交结果回调
	 */
	class UploadCallback implements HttpClient.ResponseCallback {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String response) {
			try {
				Gson parser = new Gson();
				// Code 200 calls onUploadDone and then toasts success. 301 is ignored, 9009 shows
				// the expired dialog with the server's codeInfo, and other codes toast codeInfo.
				// Parse exceptions are only printed.
				ResponseResult result = parser
						.fromJson(response,
								new RollcallResultType(this).getType());
				if (result.getCode() == 200) {
					onUploadDone();
					// 提交成功
					Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT)
							.show();

				} else if (result.getCode() == 301) {
				} else if (result.getCode() == 9009) {
					showExpiredDialog(result.getCodeInfo());
				} else { // 未知错误
					Toast.makeText(getApplicationContext(),
							result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String errorResponse, Throwable e) {
			// 连接服务器超时、网络异常
			Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 提交结束
	 */
	private void onUploadDone() {

	}
	/**
	 * 显示过期
	 * @param message
	 */
	private void showExpiredDialog(String message) {
		// The dialog is shown first, then its window content is replaced with the custom layout.
		// For that reason, the text views are looked up on the window.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		setDialogWidthMargin(window);
		LayoutInflater inflater = LayoutInflater.from(context);
		RelativeLayout dialogView = (RelativeLayout) inflater
				.inflate(R.layout.dialog_callname_expired, null);
		window.setContentView(dialogView);
		TextView expiredInfoView = (TextView) window
				.findViewById(R.id.expiredInfoTV);

		// 显示超时信息
		StringBuffer buffer = new StringBuffer();
		// The server message is followed by " 联系客服".
		buffer.append(message).append(" 联系客服");
		expiredInfoView.setText(buffer.toString());

		TextView cancelView = (TextView) window.findViewById(R.id.cancelView);
		TextView submitView = (TextView) window.findViewById(R.id.submitView);
		// Both listeners receive this activity and the dialog.
		cancelView.setOnClickListener(new CancelDialogListener(this, dialog));
		submitView.setOnClickListener(new SubmitDialogListener(this, dialog));
	}

}
