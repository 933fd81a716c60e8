/*
 * Displays the details of one job the user has registered for, plus a horizontal strip of similar
 * jobs. onCreate reads regiId, type and jobId from the launching Intent, binds views and
 * listeners, then fires two independent HTTP requests. MyExpJobDetailCallback parses the detail
 * reply and hands it to showDetail, which fills every field and stores the object in
 * expressDetail. MyExpJobSimilarCallback does the same for similar jobs through showSimilarJobs.
 * Click handling in onClick reads expressDetail, so contact and chat actions do nothing until the
 * detail reply has arrived.
 */
package com.pelvano.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.pelvano.activity.share.ShareHelper;
import com.pelvano.adapter.SimilarJobAdapter;
import com.pelvano.database.CityDao;
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.database.JobTypeDao;
import com.pelvano.database.StuGradeDb;
import com.pelvano.dictcache.IdNameBiCache;
import com.pelvano.dictcache.PayUnitNameCache;
import com.pelvano.dictcache.StuGradeCache;
import com.pelvano.dialog.ConfirmDialog;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dto.MyExpressJobDetail;
import com.pelvano.dto.ResponseResult;
import com.pelvano.dto.SimilarJob;
import com.pelvano.util.ActionUtils;
import com.pelvano.util.DateUtils;
import com.pelvano.util.Dictionaries;
import com.pelvano.util.HttpClient;
import com.pelvano.util.Logger;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;
import com.pelvano.view.HorizontialListView;
import com.pelvano.view.YimiTextView;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

public class Act_MyExpJobDetail extends BaseActivity implements View.OnClickListener{
	private Context context;
	/**
	 * All three ids default to 0 and are filled by readIntent; regiId and type key the detail
	 * request, while jobId keys the similar-jobs request and sharing.
	 */
	private int regiId=0,type=0,jobId=0;
	private ImageView collectView;
	private SimpleDraweeView logoView;
	private TextView companyNameView;//公司
	private TextView jobNameView;
	private HorizontialListView similarJobList;
	private TextView areaView,workDateView,workTimeView;
	private TextView lastTimeView;
	private YimiTextView contentView,standardView;
	private TextView qqView;
	private LinearLayout qqLayout,telLayout;
	private ImageView mapView;
	private LoadingDialog loadingDialog;
	private TextView paidView,paidUnitView,remainView;
	private TextView recommendView,knowsView;
	private TextView addressView,requirementView;
	private StuGradeDb gradeDb;
	private String jobName;
	private TextView contactView;
	private TextView similarView,salaryView;
	/**
	 * Null until showDetail runs; the contact and chat branches of onClick check it before use.
	 */
	MyExpressJobDetail expressDetail;
	private LinearLayout fcodeLayout;
	
	/**
	 * The only launch path shown; it puts the three ids under the exact keys that readIntent and
	 * the contact branch read back.
	 */
	public static void start(BaseActivity activity,int regiId,int type,int jobId){
		Intent intent=new Intent(activity,Act_MyExpJobDetail.class);
		intent.putExtra("regiId", regiId);
		intent.putExtra("type", type);
		intent.putExtra("jobId", jobId);
		activity.startActivity(intent);
	}
	
	/**
	 * The ids must be read before both load calls because they go into the request parameters, and
	 * views must be bound before setupListeners touches collectView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myexpjob_detail);
		this.context=this;
		readIntent();
		bindViews();
		setupListeners();
		loadDetail();
		loadSimilarJobs();
		ShareHelper.getInstance().init(this);
		// The dialog is created after the requests are issued; it is shown only when the network
		// is up, because otherwise no request was sent and no callback would dismiss it.
		loadingDialog=new LoadingDialog(activity);
		if(NetworkUtil.isNetworkAvailable(context)){
			loadingDialog.show();
		}
	}

	/**
	 * Only regiId is restored, matching the single value written in onSaveInstanceState.
	 */
	private void restoreState(Bundle savedState){
		if(savedState != null){
			regiId = savedState.getInt("regiId");
		}
	}
	
	/**
	 * A missing extra leaves the id at 0.
	 */
	private void readIntent(){
		if(getIntent() != null){			
			regiId = getIntent().getIntExtra("regiId",0);
			type = getIntent().getIntExtra("type",0);
			jobId = getIntent().getIntExtra("jobId",0);
		}
	}
	
	private void bindViews(){
		collectView=(ImageView) findViewById(R.id.iv_collect);
		logoView=(SimpleDraweeView) findViewById(R.id.sd_topLogo);
		jobNameView=(TextView) findViewById(R.id.tv_jobName);
		companyNameView=(TextView) findViewById(R.id.tv_company_name);
		areaView=(TextView) findViewById(R.id.tvArea);
		workDateView=(TextView) findViewById(R.id.tvWorkDate);
		workTimeView=(TextView) findViewById(R.id.workTime);
		lastTimeView=(TextView) findViewById(R.id.lastTime);
		similarJobList=(HorizontialListView) findViewById(R.id.lv_similarJob);
		mapView=(ImageView) findViewById(R.id.iv_map);
		addressView=(TextView) findViewById(R.id.tv_job_address);
		requirementView=(TextView) findViewById(R.id.tv_job_requirement);
		contentView=(YimiTextView) findViewById(R.id.tv_job_content);
		standardView=(YimiTextView) findViewById(R.id.tv_job_standard);
		recommendView=(TextView) findViewById(R.id.tv_recommend);
		knowsView=(TextView) findViewById(R.id.tv_knows);
		qqView=(TextView) findViewById(R.id.tv_qq);
		qqLayout=(LinearLayout) findViewById(R.id.ll_qq);
		telLayout=(LinearLayout) findViewById(R.id.ll_tel);
		similarView=(TextView) findViewById(R.id.tv_similar);
		salaryView=(TextView) findViewById(R.id.tv_job_salaryDes);
		paidView=(TextView) findViewById(R.id.tv_paid);
		paidUnitView=(TextView) findViewById(R.id.tv_paid_unit);
		remainView=(TextView) findViewById(R.id.tv_remain_pNum);
		fcodeLayout=(LinearLayout) findViewById(R.id.ll_fcode);
		contactView=(TextView) findViewById(R.id.tv_contact);
		// The contact label's listener is set here rather than in setupListeners, but both route
		// to the same onClick.
		contactView.setOnClickListener(this);
	}
	
	private void setupListeners(){
		// gradeDb is created here because showDetail falls back to it for grade names that the
		// cache lacks.
		gradeDb=new StuGradeDb(context);
		((LinearLayout)findViewById(R.id.backLayout)).setOnClickListener(this);
		collectView.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		telLayout.setOnClickListener(this);
		findViewById(R.id.tv_declaration).setOnClickListener(this);//举报
		findViewById(R.id.rLShare).setOnClickListener(this);
	}
	
	
	/**
	 * 获取相似职位
	 */
	private void loadSimilarJobs(){
		// Without a network no request is made and the similar list keeps whatever the layout
		// shows; the type parameter is always "2" here.
		if(NetworkUtil.isNetworkAvailable(context)){
			RequestParams params=new RequestParams();
			params.add("jobId", String.valueOf(jobId));
			params.add("type", "2");
			this.httpClient.request(ServerConfig.buildUrl(ServerConfig.jobSimilarPath), params,new MyExpJobSimilarCallback());
		}
	}
	@SuppressLint("NewApi") 
	public void showSimilarJobs(final List<SimilarJob> similarJobs){
		// An empty list hides both the strip and its title, but an adapter is still attached. A
		// null list throws, which the caller's try block catches.
		if(similarJobs.size()<=0){
			similarJobList.setVisibility(View.GONE);
			similarView.setVisibility(View.GONE);
		}
		SimilarJobAdapter adapter=new SimilarJobAdapter(activity, similarJobs);
		similarJobList.setAdapter(adapter);
		similarJobList.setOnItemClickListener(new MyExpJobSimilarClickListener(this,similarJobs));
	}
	
	@Override
	protected void onDestroy() {
		// Releases this screen's resources before the base class tears down.
		onRelease();
		super.onDestroy();
		Logger.log("Act_JobDetail", "onDestroy");
	}
	
	@Override
	public void onRelease() {
		Logger.log("Act_JobDetail", "releaseResource");
		super.onRelease();
	}

	private void showDetail(MyExpressJobDetail detail){
		// Dismissed here as well as in the callback's finally block, so the dialog is gone before
		// the views fill.
		loadingDialog.dismiss();
		expressDetail=detail;
		// Only a value of 1 makes the layout visible; no other value hides it here.
		if(detail.getIsFCode()==1){
			fcodeLayout.setVisibility(View.VISIBLE);
		}
		int jobType=detail.getJobtypeId();
		// Checks the in-memory cache first, then falls back to the database and stores the result,
		// so later screens skip the lookup.
		String jobTypeName=IdNameBiCache.get(jobType);
		if(StringUtils.isEmpty(jobTypeName)){
			jobTypeName=JobTypeDao.getJobTypeName(jobType);
			IdNameBiCache.put(jobType, jobTypeName);
		}
		loadImage(jobTypeName, logoView,true);
		jobName=detail.getJobName();
		jobNameView.setText(jobName);
		// An areaId of 0 shows a fixed whole-area label instead of a city name lookup.
		if(detail.getAreaId()==0){
			areaView.setText("全城");
		}else{
			areaView.setText(CityDao.getCityName(detail.getAreaId()));
		}
		remainView.setText("还需"+detail.getOddNum()+"人");
		String payUnitName;
		// A postMoney of 0 switches to a negotiable-pay label in gray 16 size and hides the unit
		// view; any other value shows the number in red 22 size with the unit visible.
		int paidInt=detail.getPostMoney(),payUnitId=detail.getPayUnit();
		String paid=String.valueOf(paidInt);
		if(paidInt==0){
			paid="工资面议";
			paidView.setTextColor(getResources().getColor(R.color.textgray));
			paidView.setTextSize(16);
			paidUnitView.setVisibility(View.GONE);
		}else{
			paidView.setTextColor(context.getResources().getColor(R.color.red));
			paidView.setTextSize(22);
			paidUnitView.setVisibility(View.VISIBLE);
		}
		paidView.setText(paid);
		payUnitName=PayUnitNameCache.get(payUnitId);
		// Same cache-then-DAO pattern as the job type name; an empty cached string also triggers
		// the lookup.
		if(payUnitName==null||"".equals(payUnitName)){
			payUnitName=JobPayUnitDao.getJobPayUnitName(payUnitId);
			PayUnitNameCache.put(payUnitId, payUnitName);
		}
		paidUnitView.setText(payUnitName);
		// The combined text is the pay label plus the unit name, for example 100 and a per-day
		// unit gives "100" followed by that unit. When pay is 0, the unit is still appended even
		// though paidUnitView is hidden.
		StringBuffer salaryStr=new StringBuffer();
		salaryStr.append(paid).append(payUnitName);
		salaryView.setText(salaryStr.toString());
		// Each date or time is turned into a string and formatted by DateUtils; the second
		// argument selects the pattern, and start and end times use the same one.
		workDateView.setText(DateUtils.formatTime(String.valueOf(detail.getJobDate()), 1));
		workTimeView.setText(DateUtils.formatTime(String.valueOf(detail.getJobStartHM()), 4)+"~"+
							DateUtils.formatTime(String.valueOf(detail.getJobEndHM()), 4));
		lastTimeView.setText(DateUtils.formatTime(String.valueOf(detail.getRegiEndTime()), 2));
		addressView.setText(detail.getAddress());
		mapView.setOnClickListener(new MyExpJobMapClickListener(this,detail));
		StringBuilder info=new StringBuilder();
		// The sex code is looked up in a static dictionary map; a code with no entry yields null,
		// which append writes as "null".
		String sex=Dictionaries.sexNames.get(detail.getSex());
		info.append("性别").append(sex);
		int grade=detail.getGrade();
		String gradeName="不限";
		// Grade 0 or below keeps the "no limit" label; otherwise the cache is tried, then gradeDb.
		if(grade>0){
			gradeName=StuGradeCache.get(grade);
			if(gradeName==null||"".equals(gradeName)){
				gradeName=gradeDb.getGradeName(grade);
			}
		}
		info.append(" / 学历").append(gradeName);
		int maxAge=detail.getMaxAge();
		int minAge=detail.getMinAge();
		String ageStr="不限";
		// Both ages 0 mean no limit. Min 18 with max 25 gives "18 - 25", and min 18 with max 0
		// gives "18+".
		if(maxAge==0&&minAge==0){
			ageStr="不限";
		}else if(maxAge>0){
			
			ageStr=minAge+" - "+maxAge;
		}else{
			ageStr=minAge+"+";
		}
		info.append(" / 年龄").append(ageStr);
		int height=detail.getHeight();
		String heightStr="不限";
		// A height of 0 means no limit; 170 becomes "170CM".
		if(height==0){
			heightStr="不限";
		}else{
			heightStr=String.valueOf(height)+"CM";
		}
		info.append(" / 身高").append(heightStr);
		requirementView.setText(info.toString());
		String content=detail.getWorkContent();
		// Only an empty string gets the placeholder; a null content is passed to setText as is.
		if("".equals(content)){
			content="暂无";
		}
		contentView.setText(content);
		standardView.setText(detail.getWorkRequire());
		//推荐原因
		recommendView.setText(detail.getRecommendReason());
		knowsView.setText(detail.getNeedKnow());
		qqView.setText(detail.getQq());
		// The label depends on getIsLeader, and onClick branches on the same flag.
		if(detail.getIsLeader()==1){
			contactView.setText("小队长点名");
		}else{
			contactView.setText("联系小队长");
		}
		
		// Sharing is prepared only after the detail arrives, because it needs the job name and pay
		// values computed above.
		ShareHelper.getInstance().shareWithScore(getApplicationContext(), jobId, jobName, paidInt, payUnitName, ShareHelper.ShareType.ShareExpressJob);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backLayout:
			finish();
			break;
		case R.id.iv_collect://收藏
		
		case R.id.rLShare:
			// jobName is set only by showDetail, so a share tap before the detail loads does
			// nothing.
			if(jobName != null && !"".equals(jobName))
			{
				ShareHelper.shareDirectly(this);
				MobclickAgent.onEvent(context, "jobdetail_share");
				Logger.e("mobClickAgent", "jobdetail_share");
			}
			break;
		case R.id.tv_contact://联系小队长
			// Ignored until the detail has loaded.
			if(expressDetail==null){
				break;
			}
			if(expressDetail.getIsLeader()==1){
				// A leader opens the roll-call screen, using the jobId read again from the Intent,
				// and only when it is positive. A non-leader instead gets a confirm dialog showing
				// the leader's phone.
				if(getIntent().getIntExtra("jobId", 0)>0){
					Act_MyExpressJob_CallName.start(activity, getIntent().getIntExtra("jobId", 0));
				}
			}else{
				ConfirmDialog confirmDialog=new ConfirmDialog(activity, expressDetail.getLeaderPhone());
				confirmDialog.setConfirmButton("", new MyExpJobCallLeaderListener(this));
				confirmDialog.show();
			}
			break;
		case R.id.ll_qq://qq聊天
			if(expressDetail==null){
				break;
			}
			// Builds a chat deep link from the job's qq value and hands it to the system with
			// ACTION_VIEW.
			String mUin = expressDetail.getQq();
			String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + mUin;
	    	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    	startActivity(i);
			break;
		case R.id.ll_tel://打电话
			Logger.e("打电话", "打电话");
			ActionUtils.callHotline(this);
			Logger.e("打电话", "打电话");
			break;
		case R.id.tv_declaration://举报
			// The complaint is keyed by regiId, not jobId.
			ActionUtils.complain(this, regiId);
			MobclickAgent.onEvent(context, "jobdetail_complain");
			Logger.e("mobClickAgent", "jobdetail_complain");
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 carries a "login" extra. The SSO lookup below runs for every result,
		// whether or not data is null.
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			switch(requestCode){
			case 1: //login
				String flag = data.getStringExtra("login");
				if ("success".equals(flag)) {
				}
				break;
			}
		}
		
        /**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = ShareHelper.socialService.getConfig().getSsoHandler(requestCode) ;
		// A handler exists only for request codes that the share service registered; others are
		// skipped.
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 获取详情
	 */
	private void loadDetail(){
		// Sends regiId and type to the registration-detail endpoint; nothing is sent when offline.
		if(NetworkUtil.isNetworkAvailable(context)){
			RequestParams params=new RequestParams();
			params.add("regiId", String.valueOf(regiId));
			params.add("type",String.valueOf(type));
			this.httpClient.request(ServerConfig.buildUrl(ServerConfig.jobRegiDetailTypePath), params,new MyExpJobDetailCallback());
		}
	}
	
	
	/**
	 * Parses the body as a ResponseResult wrapping a list of SimilarJob. Only code 200 fills the
	 * strip; other codes show the server's codeInfo as a toast, and parse errors are only printed.
	 */
	class MyExpJobSimilarCallback extends HttpClient.JsonResponseHandler{

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseBody) {
			Logger.log("我的相似职位", responseBody);
			ResponseResult responseResult=null;
			try{
				Gson gson = new Gson();
				Type type = new TypeToken<ResponseResult<List<SimilarJob>>>() {
				}.getType();
				responseResult = gson.fromJson(responseBody, type);
				if(responseResult.getCode()==200){
					List<SimilarJob> details=(List<SimilarJob>) responseResult.getData();
					showSimilarJobs(details);
				}
				else{
					Toast.makeText(context, responseResult.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseBody,
				Throwable error) {
			
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String responseBody) {
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// regiId is the only value saved; type and jobId come from the Intent again on recreation.
		outState.putInt("regiId", regiId);
		Logger.log("Act_JobDetail", "onSaveInstanceState");
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores before calling super, so regiId is set before the base restore runs.
		restoreState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	
	/**
	 * Every exit path (success, server error, parse error, failure, forced update) dismisses the
	 * loading dialog.
	 */
	class MyExpJobDetailCallback extends HttpClient.JsonResponseHandler{

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseBody) {
			Logger.e("yimi", ""+responseBody);
			ResponseResult responseResult=null;
			try{
				Gson gson = new Gson();
				Type type = new TypeToken<ResponseResult<MyExpressJobDetail>>() {
				}.getType();
				responseResult = gson.fromJson(responseBody, type);
				Logger.log("我的兼职 的兼职详情", responseBody);
				if(responseResult.getCode()==200){
					MyExpressJobDetail details=(MyExpressJobDetail) responseResult.getData();
					// A 200 reply with no data skips showDetail and leaves the views empty; the
					// finally block still dismisses the dialog.
					if(details!=null){
						showDetail(details);
					}
				}
				else{
					Toast.makeText(context, responseResult.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				loadingDialog.dismiss();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseBody,
				Throwable error) {
			loadingDialog.dismiss();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String responseBody) {
			loadingDialog.dismiss();
		}
		
	}

}
