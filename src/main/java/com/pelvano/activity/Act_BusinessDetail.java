/*
 * Shows a company profile and its job list for the corpId in the launching intent. onCreate
 * requests the company detail once, while onStart requests the job list each time the activity
 * starts, with a 60-second timeout. showCorp fills the header views; showJobs sets the list
 * adapter, measures the list height and posts a layout of the surrounding ScrollView. Tapping a
 * job opens Act_JobDetail with its id. onRelease, called from onDestroy before super, drops views
 * and the job list and recycles the placeholder bitmap.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.adapter.BusinessJobAdapter;
import com.pelvano.dto.Corp;
import com.pelvano.dto.JobResult;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ApiConstants;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.ImageUtils;
import com.pelvano.util.Logger;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.AppPrefs;

import java.util.List;

/**
 * 企业详细信息展示
 */
public class Act_BusinessDetail extends BaseActivity{
	private final String pageName = "CorpDetailActivity";
	
	/**
	 * 0 when the intent has no "corpId"; it is still sent in both requests.
	 */
	private int corpId;
	
	ImageView logoView;
	TextView propertyText;
	TextView nameText;
	TextView industryText;
	TextView sizeText;
	TextView addressText;
	TextView introText;
	LinearLayout contentLayout;
	Context context;
	ListView jobList;
	List<JobResult> jobs;
	ScrollView scrollView;
	
	/**
	 * Decoded once in onCreate and shown whenever a company has no logo; recycled in onRelease.
	 */
	Bitmap placeholderBitmap = null;
	
	private class CorpDetailResponseHandler extends BaseJsonRequestResponseHandler{

		@Override
		protected Context getContext() {
			return context;
		}
		
	}
	
	private class CorpJobsResponseHandler extends BaseJsonRequestResponseHandler{

		@Override
		protected Context getContext() {
			return context;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_business_detail);
		context = this;
		corpId = getIntent().getIntExtra("corpId", 0);
		
		placeholderBitmap = ImageUtils.decodeBitmap(R.drawable.new_placeholder, context);
		
		LinearLayout backLayout = (LinearLayout)findViewById(R.id.back_btn);
		scrollView = (ScrollView)findViewById(R.id.scroll_view);
		contentLayout = (LinearLayout)findViewById(R.id.content_layout);
		logoView = (ImageView)findViewById(R.id.logo);
		propertyText = (TextView)findViewById(R.id.property);
		industryText = (TextView)findViewById(R.id.industry);
		nameText = (TextView)findViewById(R.id.cmp_name);
		sizeText = (TextView)findViewById(R.id.size);
		addressText = (TextView)findViewById(R.id.address);
		introText = (TextView)findViewById(R.id.introduction);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}});
		
		jobList = (ListView)findViewById(R.id.job_list);
		jobList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Relies on the list's adapter being the BusinessJobAdapter set in showJobs.
				BusinessJobAdapter adapter = (BusinessJobAdapter)parent.getAdapter();
				JobResult job = adapter.getItem(position);
				Intent intent = new Intent(context, Act_JobDetail.class);
				intent.putExtra("jobId", job.getId());
				startActivity(intent);
			}
		});
		
		// Only the detail is fetched here; jobs are fetched in onStart, so returning after the
		// activity was stopped reloads jobs but not the detail.
		if(NetworkUtil.isNetworkAvailable(context)){
			HttpClient client = new HttpClient();
			RequestParams params = new RequestParams();
			params.add("corpId", String.valueOf(corpId));
			client.get(ServerConfig.buildUrl(ServerConfig.corpItemPath), params, new CorpDetailResponseHandler());
		}
	}
	
	/*显示企业信息*/
	void showCorp(Corp corp){
		nameText.setText(corp.getName());
		String logoscale = corp.getLogoscale();
		// A null or empty logo path falls back to the placeholder.
		if(logoscale != null && !"".equals(logoscale)){
			// The tag and the loader get the same full URL, cdnUrl followed by the logo path.
			logoView.setTag(String.valueOf(ServerConfig.cdnUrl) + logoscale);
			MyApplication.imageLoader.get(String.valueOf(ServerConfig.cdnUrl) + logoscale, logoView);
		}else{
			logoView.setImageBitmap(placeholderBitmap);
		}
		String intro = corp.getIntro();
		if("".equals(intro)){
			introText.setText("\u3000\u3000暂无");
		}else{
			introText.setText("\u3000\u3000" + intro);
		}
		String address = corp.getAddress();
		if("".equals(address)){
			addressText.setText("暂无");
		}else{
			addressText.setText(address);
		}
		int propertyId = corp.getPropertyId();
		// Property, industry and size ids are turned into text through ApiConstants lookup tables
		// keyed by id.
		propertyText.setText(ApiConstants.CORP_PROPERTIES.get(propertyId));
		int industryId = corp.getIndustryId();
		industryText.setText(ApiConstants.CORP_INDUSTRIES.get(industryId));
		int sizeId = corp.getSizeId();
		sizeText.setText(ApiConstants.CORP_SIZES.get(sizeId));
	}
	
	/*显示企业的职位列表*/
	void showJobs(List<JobResult> list){
		jobs = list;
		BusinessJobAdapter adapter = new BusinessJobAdapter(context, jobs);
		jobList.setAdapter(adapter);
		// Runs after every adapter change so the list and scroll view are laid out for the new
		// rows.
		measureListHeight(jobList);
		postLayout(scrollView, null);
	}
	
	/*释放资源*/
	@Override
	public final void onRelease(){
		super.onRelease();
		if(Logger.enabled)
			Log.d("Act_BusinessDetail", "releaseResource");
		if(logoView != null){
			logoView = null;
		}
		if(jobList != null){
			// The list's child views are removed before the reference is dropped.
			jobList.removeAllViewsInLayout();
			jobList = null;
		}
		if(jobs != null && jobs.size() > 0){
			jobs.clear();
			jobs = null;
		}
		/*释放位图*/
		if(placeholderBitmap != null){
			// Recycling frees the pixel memory; drawing a recycled bitmap throws, so this runs
			// only at destroy.
			placeholderBitmap.recycle();
			placeholderBitmap = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Resources are released before super.onDestroy, unlike the dynamics screen.
		onRelease();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
	}
	
	/*从网络加载数据*/
	@Override
	protected void onStart() {
		super.onStart();
		if(NetworkUtil.isNetworkAvailable(context)){
			HttpClient client = new HttpClient();
			RequestParams params = new RequestParams();
			int studentId = AppPrefs.getUserId();
			params.add("corpId", String.valueOf(corpId));
			// 60000 ms is a 60-second timeout for the job list request.
			client.setTimeout(60000);
			client.get(ServerConfig.buildUrl(ServerConfig.corpJobListPath), params, new CorpJobsResponseHandler());
		}
	}

	
}
