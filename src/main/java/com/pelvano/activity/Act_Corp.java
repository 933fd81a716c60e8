/*
 * Shows a company's detail page. onCreate reads the ids from the launching intent and binds the
 * views. onStart requests the company detail whenever the network is available. CorpDetailCallback
 * parses the reply, and showCorp fills in the fields and then requests the company's job list.
 * CorpJobsCallback stores that list in jobs and shows it in the horizontal list. Property,
 * industry and size names are looked up in caches first, with a database fallback that refills the
 * cache; analytics tracking runs in onResume/onPause.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.adapter.CorpJobAdapter;
import com.pelvano.dictcache.CorpSizeNameCache;
import com.pelvano.dictcache.CorpIndustryNameCache;
import com.pelvano.dictcache.CorpPropertyNameCache;
import com.pelvano.database.CorpIndustryDao;
import com.pelvano.database.CorpPropertyDao;
import com.pelvano.database.CorpSizeDb;
import com.pelvano.dto.Corp;
import com.pelvano.dto.CorpJob;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;
import com.pelvano.view.HorizontialListView;

import java.util.List;

import org.apache.http.Header;
import com.pelvano.util.Logger;

/**
 * 商家信息页
 * 
 */
public class Act_Corp extends BaseActivity {
	private SimpleDraweeView logoView;
	private TextView propertyView, industryView, merNameView, sizeView, addressView, introView;
	private HorizontialListView similarJobList;
	private Context context;
	/**
	 * Both ids come from intent extras and default to 0 when the extra is missing; only corpId is
	 * sent with the detail request.
	 */
	private int jobId, corpId;
	private final String pageName = "CorpDetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_corp);
		context = this;
		Intent intent = getIntent();
		jobId = intent.getIntExtra("jobId", 0);
		corpId = intent.getIntExtra("corpId", 0);
		initViews();
	}

	private void initViews() {
		titleBar = new TitleBar(activity);
		titleBar.showTitle().setLeftVisible(true).setTitle("商家信息");
		logoView = (SimpleDraweeView) findViewById(R.id.iv_logo);
		propertyView = (TextView) findViewById(R.id.tv_merProperty);
		industryView = (TextView) findViewById(R.id.tv_Industry);
		merNameView = (TextView) findViewById(R.id.tv_merName);
		sizeView = (TextView) findViewById(R.id.corpSizeTextView);
		addressView = (TextView) findViewById(R.id.addressTextView);
		introView = (TextView) findViewById(R.id.introTextView);
		similarJobList = (HorizontialListView) findViewById(R.id.lv_similarJob);
	}

	/**
	 * Returns silently without a network, so the job list keeps its layout default; it uses the
	 * inherited httpClient, while the detail request builds its own HttpClient.
	 */
	private void requestCorpJobs(int corpId) {
		if (!NetworkUtil.isNetworkAvailable(context))
			return;
		RequestParams params = new RequestParams();
		params.add("corpId", String.valueOf(corpId));
		httpClient.request(ServerConfig.buildUrl(ServerConfig.corpJobListPath), params, new CorpJobsCallback());
	}

	class CorpJobsCallback extends HttpClient.JsonResponseHandler {

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String responseBody) {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseBody) {
			Logger.log("商家职位", responseBody);
			try {
				Gson gson = new Gson();
				// The type token lets getData return a list of jobs; any parse failure, including
				// a null result, is caught below and only printed.
				ResponseResult result = gson.fromJson(responseBody, new CorpJobsResultToken(this).getType());
				// Code 200 means success; any other code shows the server's codeInfo text as a
				// short toast.
				if (result.getCode() == 200) {
					jobs = (List<CorpJob>) result.getData();
					showSimilarJobs();
				} else {
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Set only by CorpJobsCallback, read by showSimilarJobs and cleared in onRelease.
	 */
	List<CorpJob> jobs;

	/**
	 * jobs must be non-null here; when the call comes from onSuccess, a null list throws inside
	 * its try and is swallowed. An empty list hides the view, but the adapter and click listener
	 * are still attached.
	 */
	public void showSimilarJobs() {
		if (jobs.size() <= 0)
			similarJobList.setVisibility(View.GONE);
		else
			similarJobList.setVisibility(View.VISIBLE);
		CorpJobAdapter adapter = new CorpJobAdapter(activity, jobs);
		similarJobList.setAdapter(adapter);
		similarJobList.setOnItemClickListener(new CorpItemClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the page becomes visible again, so returning to it repeats the
		// detail request and, through showCorp, the job request.
		if (NetworkUtil.isNetworkAvailable(context))
			requestCorpDetail();
	}

	private void requestCorpDetail() {
		String requestUrl = ServerConfig.buildUrl(ServerConfig.corpItemPath);
		HttpClient client = new HttpClient();
		RequestParams params = new RequestParams();
		if (AppPrefs.getUserId() == -1) {
		}
		params.add("corpId", String.valueOf(corpId));
		client.request(requestUrl, params, new CorpDetailCallback());
	}

	class CorpDetailCallback extends HttpClient.JsonResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String responseBody) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseBody) {
			try {
				Gson gson = new Gson();
				ResponseResult result = gson.fromJson(responseBody, new CorpResultToken(this).getType());
				if (result.getCode() == 200) {
					// A 200 reply with null data leaves every view unchanged and sends no job
					// request.
					Corp corp = (Corp) result.getData();
					if (corp != null) {
						showCorp(corp);
					}
				} else {
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void showCorp(Corp corp) {
		// The job request goes out before the fields are filled and uses the id from the reply,
		// not the corpId from the intent.
		requestCorpJobs(corp.getId());
		merNameView.setText(corp.getName());
		String imgSrc = corp.getLogoscale();
		// An empty logo path hides the image; otherwise the path is appended to cdnUrl, so "a.png"
		// loads cdnUrl + "a.png".
		if (StringUtils.isEmpty(imgSrc)) {
			logoView.setVisibility(View.GONE);
		} else {
			loadImage(ServerConfig.cdnUrl + imgSrc, logoView, true);
		}
		String intro = corp.getIntro();
		// Only an exact empty string gets the placeholder; the two full-width spaces indent the
		// first line of the text.
		if ("".equals(intro)) {
			introView.setText("　　暂无");
		} else
			introView.setText("　　" + intro);
		String address = corp.getAddress();
		if (("").equals(address)) {
			addressView.setText("暂无");
		} else
			addressView.setText(address);

		int propertyId = corp.getPropertyId();
		// A cached null or empty name counts as a miss: the name is read from the database and
		// written back, so later pages with the same id skip the lookup.
		String propertyName = CorpPropertyNameCache.get(propertyId);
		if (propertyName == null || "".equals(propertyName)) {
			propertyName = CorpPropertyDao.getInstance(context).getCorpPropertyName(propertyId);
			CorpPropertyNameCache.put(propertyId, propertyName);
		}
		propertyView.setText(propertyName);
		int industryId = corp.getIndustryId();
		String industryName = CorpIndustryNameCache.get(industryId);
		if (industryName == null || "".equals(industryName)) {
			industryName = CorpIndustryDao.getInstance(context).getCorpIndustryName(industryId);
			CorpIndustryNameCache.put(industryId, industryName);
		}
		industryView.setText(industryName);
		int sizeId = corp.getSizeId();
		String sizeName = CorpSizeNameCache.get(sizeId);
		if (sizeName == null || "".equals(sizeName)) {
			// Size names come from a static CorpSizeDb call rather than a DAO instance, but they
			// are cached the same way.
			sizeName = CorpSizeDb.getCorpName(sizeId);
			CorpSizeNameCache.put(sizeId, sizeName);
		}
		sizeView.setText(sizeName);
	}

	@Override
	public void onResume() {
		super.onResume();// 统计时长
		// Page start and end are paired across onResume and onPause so the page duration is
		// recorded under pageName.
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟页面统计
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onDestroy() {
		// Releases references before the base class tears down.
		onRelease();
		super.onDestroy();
	}

	@Override
	public void onRelease() {
		super.onRelease();
		if (logoView != null) {
			logoView = null;
		}
		// The list is cleared and nulled only when it has entries; an empty list stays assigned.
		if (jobs != null && jobs.size() > 0) {
			jobs.clear();
			jobs = null;
		}
	}
}
