/*
 * Shows one company's profile and its list of jobs for the corpId passed in the launching intent.
 * The job list is requested once, from initViews during onCreate. The profile is requested in
 * every onStart, so it refreshes whenever the screen comes back to the foreground. Both callbacks
 * parse a ResponseResult with Gson: code 200 fills views, 301 is ignored, any other code toasts
 * the server text, and transport failures do nothing. Property, industry and size ids become names
 * through an in-memory cache backed by database lookups. Analytics timing runs in onResume and
 * onPause, and onDestroy releases the views and the job list.
 */
package com.pelvano.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.adapter.CorpJobAdapter;
import com.pelvano.dictcache.CorpIndustryNameCache;
import com.pelvano.dictcache.CorpPropertyNameCache;
import com.pelvano.dictcache.CorpSizeNameCache;
import com.pelvano.database.CorpIndustryDao;
import com.pelvano.database.CorpPropertyDao;
import com.pelvano.database.CorpSizeDb;
import com.pelvano.dto.Corp;
import com.pelvano.dto.JobResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.AppPrefs;
import com.pelvano.view.YimiNetWorkImageView;

import java.util.List;

import org.apache.http.Header;

public class Act_CorpDetail extends BaseActivity {

	/**
	 * Taken from the "corpId" intent extra, 0 when absent; both requests send it.
	 */
	private int corpId;

	private YimiNetWorkImageView logoView;
	private TextView corpNameView;
	private TextView propertyView;
	private TextView industryView;
	private TextView sizeView;
	private TextView addressView;
	private TextView introView;
	private ListView jobListView;

	/**
	 * Set by showJobs and cleared by onRelease.
	 */
	List<JobResult> jobs;
	Context context;
	private ScrollView scrollView;
	private LinearLayout innerLayout;

	/**
	 * Page name passed to MobclickAgent in onResume and onPause, so the two calls pair up.
	 */
	private final String pageName = "CorpDetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_business_detail);

		// context must be set before initViews, because loadJobs checks the network with it.
		context = this;
		corpId = this.getIntent().getIntExtra("corpId", 0);

		initViews();

	}

	private void initViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.backLayout);
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		innerLayout = (LinearLayout)findViewById(R.id.innerLayout);
		logoView = (YimiNetWorkImageView) findViewById(R.id.iv_logo);
		propertyView = (TextView) findViewById(R.id.tv_merProperty);
		industryView = (TextView) findViewById(R.id.tv_Industry);

		corpNameView = (TextView) findViewById(R.id.tv_merName);
		sizeView = (TextView) findViewById(R.id.corpSizeTextView);
		addressView = (TextView) findViewById(R.id.addressTextView);
		introView = (TextView) findViewById(R.id.introTextView);

		backLayout.setOnClickListener(new BackClickListener(this));

		jobListView = (ListView) findViewById(R.id.list);

		jobListView.setOnItemClickListener(new JobItemClickListener(this));

		loadJobs();
	}

	private void loadJobs() {
		// Offline, nothing is requested and no message is shown, so the list stays empty.
		if (NetworkUtil.isNetworkAvailable(context)) {
			HttpClient httpClient = new HttpClient();
			RequestParams requestParams = new RequestParams();
			requestParams.add("corpId", String.valueOf(corpId));

			httpClient.get(ServerConfig.buildUrl(ServerConfig.corpJobListPath), requestParams,
					new JobsCallback());
		}
	}

	private void showJobs(List<JobResult> jobs) {

		this.jobs = jobs;

		CorpJobAdapter adapter = new CorpJobAdapter(context, this.jobs);
		jobListView.setAdapter(adapter);

		// The list's height is measured after the adapter is set, and the scroll view's layout is
		// posted after that.
		measureListHeight(jobListView);

		postLayout(scrollView, innerLayout);

	}

	class JobsCallback implements HttpClient.ResponseCallback {

		private JobsCallback() {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			try {

				com.google.gson.Gson parser = new com.google.gson.Gson();
				ResponseResult<List<JobResult>> result = parser.fromJson(content,
						new JobListType(this).getType());

				// Code 200 shows the jobs, 301 is ignored silently, and any other code (305
				// included) toasts codeInfo.
				if (result.getCode() == 200) {
					showJobs(result.getData());
				} else if (result.getCode() == 305) {
					Toast.makeText(context, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				} else if (result.getCode() != 301) {
					Toast.makeText(context, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				}
			

			} catch (Exception e) {
				// A null result from empty content, or any parse error, is only printed to the
				// log.
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String content,
				Throwable e) {

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning to the screen refetches the profile; offline it is
		// skipped without a message.
		if (NetworkUtil.isNetworkAvailable(context)) {
			loadCorpInfo();
		}
	}

	private void loadCorpInfo() {
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		if (AppPrefs.getUserId() == -1) {
		}

		params.add("corpId", String.valueOf(corpId));

		httpClient.get(ServerConfig.buildUrl(ServerConfig.corpItemPath), params,
				new CorpInfoCallback());
	}

	class CorpInfoCallback implements HttpClient.ResponseCallback {

		private CorpInfoCallback() {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {

			try {

				com.google.gson.Gson parser = new com.google.gson.Gson();
				ResponseResult<Corp> result = parser.fromJson(content,
						new CorpInfoListType(this).getType());

				if (result.getCode() == 200) {
					Corp corp = result.getData();
					// Only a non-null company is shown; otherwise the views keep their previous
					// contents.
					if (corp != null) {
						showCorp(corp);
					}
				} else if (result.getCode() == 305) {
					Toast.makeText(context,
							result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				} else if (result.getCode() != 301) {
					Toast.makeText(context,
							result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
		

			} catch (Exception e) {
				
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String content,
				Throwable e) {

		}

	}

	private void showCorp(Corp corp) {
		String name = corp.getName();
		corpNameView.setText(name);

		String logoScale = corp.getLogoscale();

		// The same URL built from IMAGE_BASE and the logo path is passed as both image arguments.
		// Without a logo path the logo is hidden.
		if (logoScale == null || "".equals(logoScale)) {
			logoView.setVisibility(View.GONE);
		} else {
			logoView.setVisibility(View.VISIBLE);
			logoView.setImageUrl(ServerConfig.cdnUrl
					+ logoScale, ServerConfig.cdnUrl
					+ logoScale);
		}

		String intro = corp.getIntro();
		// An empty intro shows the placeholder; both branches add two full-width spaces as a
		// first-line indent.
		if ("".equals(intro)) {
			introView.setText("　　暂无");
		} else {
			introView.setText("　　" + intro);
		}

		String address = corp.getAddress();
		if ("".equals(address)) {
			addressView.setText("暂无");
		} else {
			addressView.setText(address);
		}

		// Each dictionary name follows the same pattern: cache, then database on a null or empty
		// hit, then the result is stored back even when it is empty.
		int propertyId = corp.getPropertyId();
		String property = CorpPropertyNameCache.get(propertyId);
		if (property == null || "".equals(property)) {
			property = CorpPropertyDao.getInstance(context).getCorpPropertyName(propertyId);
			CorpPropertyNameCache.put(propertyId, property);
		}
		propertyView.setText(property);

		int industryId = corp.getIndustryId();
		String industry = CorpIndustryNameCache.get(industryId);
		if (industry == null || "".equals(industry)) {
			industry = CorpIndustryDao.getInstance(context).getCorpIndustryName(industryId);
			CorpIndustryNameCache.put(industryId, industry);
		}

		industryView.setText(industry);

		int sizeId = corp.getSizeId();
		String size = CorpSizeNameCache.get(sizeId);
		if (size == null || "".equals(size)) {
			size = CorpSizeDb.getCorpName(sizeId);
			CorpSizeNameCache.put(sizeId, size);
		}

		sizeView.setText(size);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName); // 统计页面
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onDestroy() {
		// Releases references before the superclass teardown runs.
		onRelease();
		super.onDestroy();
	}

	@Override
	public void onRelease() {
		super.onRelease();
		if (logoView != null) {
			logoView = null;
		}

		if (jobListView != null) {
			jobListView.removeAllViewsInLayout();
			jobListView = null;
		}

		if (jobs != null && jobs.size() > 0) {
			jobs.clear();
			jobs = null;
		}
	}

}
