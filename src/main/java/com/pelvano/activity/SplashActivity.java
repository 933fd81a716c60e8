/*
 * Launch screen that starts background work and, after a fixed 2.5-second delay, forwards to
 * either the guide or the index screen. onCreate starts location, sizes the logo and start image,
 * creates the HTTP client, requests the start-screen image and dictionary updates, configures
 * push, and posts a delayed navigation message to handler. Dictionary sync sends the locally
 * stored table versions, and DictResponseHandler writes each returned table into its local store.
 * An incoming protocol entity skips the delay and goes straight to IndexActivity.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.index.IndexActivity;
import com.pelvano.activity.location.LocationService;
import com.pelvano.database.CorpIndustryDao;
import com.pelvano.database.CorpPropertyDao;
import com.pelvano.database.CorpSizeDb;
import com.pelvano.database.DictVersionDb;
import com.pelvano.database.ExpressBgPhotoDb;
import com.pelvano.database.ExpressJobRegiStatusDb;
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.database.JobRegiStatusDao;
import com.pelvano.database.JobScreenConditionDao;
import com.pelvano.database.JobSettleTypeDb;
import com.pelvano.database.JobTypeDao;
import com.pelvano.database.JobTypeLogoDao;
import com.pelvano.database.ShareTitleDb;
import com.pelvano.database.StuGradeDb;
import com.pelvano.dto.AppStartUrlResponse;
import com.pelvano.dto.DictItem;
import com.pelvano.dto.DictVersion;
import com.pelvano.dto.ItemDictVersionResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.protocol.ProtocolType;
import com.pelvano.protocol.YimiProtocolEntity;
import com.pelvano.util.AppState;
import com.pelvano.util.DensityUtil;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.HttpClient;
import com.pelvano.util.Logger;
import com.pelvano.util.PushHelper;
import com.pelvano.util.ScreenUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;
import com.pelvano.view.YimiNetWorkImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SplashActivity extends BaseActivity {
	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	private final String tag = "SplashActivity";

	private Context context;

	private YimiNetWorkImageView startImageView;
	private HttpClient client;

	private ImageView logoView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_enter);
		context = this;
		LocationService.getInstance(getApplicationContext()).start();
		initViews();
		adjustImageHeight();
		// This must run before loadStartScreen and loadDictVersions, because both use client,
		// which is created here.
		initHttpAndConfig();
		loadStartScreen();
		AppState.initialize();

		// Message 1001 leads to the guide and 1000 to the index screen, each handled by handler
		// 2500 ms later.
		if (needsGuide(this, getClass().getName())) {
			handler.sendEmptyMessageDelayed(1001, 2500);
		} else {
			handler.sendEmptyMessageDelayed(1000, 2500);
		}
		loadDictVersions();
		PushHelper.configure(getApplicationContext(), false);
		PushHelper.notifyAppStart(getApplicationContext());
		// A deep-link entity of any type other than YIMI_NONE cancels the pending delayed message
		// and opens IndexActivity at once with that entity; the requests sent above are not
		// cancelled here.
		if(getIntent()!=null)
		{
			YimiProtocolEntity protocolEntity = (YimiProtocolEntity) getIntent()
					.getParcelableExtra("intent_extra");
			if (protocolEntity != null
					&& protocolEntity.getProtocolType() != ProtocolType.YIMI_NONE) {
				handler.removeCallbacksAndMessages(null);
				Intent intent = new Intent();
				intent.setClass(this, IndexActivity.class);
				intent.putExtra("intent_extra", protocolEntity);
				startActivity(intent);
				this.finish();
			}
		}
		Logger.log("yimi", "SplashActivity: onCreate");
	}

	private void initViews() {
		startImageView = (YimiNetWorkImageView) findViewById(R.id.enterImageView);
		logoView=(ImageView) findViewById(R.id.iv_logo);
		RelativeLayout.LayoutParams layoutParams=
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);    //创建了logo的布局参数
		// The variable holds the screen width; the logo height is derived from it.
		int height=ScreenUtil.getScreenWidth();
		// Height keeps a 240:640 ratio to the width; e.g. a 1080 px wide screen gives 1080*240/640
		// = 405 px, with integer division.
		layoutParams.height=height*240/640;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		logoView.setLayoutParams(layoutParams);            //把布局参数填充到对应控件
	}

    /**
     * Below 720 px width the start image fills the screen height minus 170 dp; otherwise it is 4:3
     * tall, e.g. width 1080 gives 1440 px.
     */
    private void adjustImageHeight() {
        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) startImageView.getLayoutParams();
        int width=ScreenUtil.getScreenWidth();
        int screenHeight=ScreenUtil.getScreenHeight();
        if(width<720){
            lp.height=(int) (float) (screenHeight-DensityUtil.dpToPx(170.0F));
        }else {
            lp.height=(int) (float) (width*4/3.0);
        }
        startImageView.setLayoutParams(lp);
    }

	/**
	 * Besides creating client, marks the app as initialized and dictionary sync as in progress; in
	 * this file only DictResponseHandler.onSuccess clears that sync flag.
	 */
	private void initHttpAndConfig() {
		client = new HttpClient();
		AppState.setInitialized(true);
		AppState.setDictSyncing(true);
	}

	/**
	 * Sends every locally known table version as one JSON array in the "versions" form field;
	 * offline nothing is sent, so the syncing flag set earlier stays true.
	 */
	private void loadDictVersions() {
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			ArrayList<DictVersion> versions = DictVersionDb
					.getInstance(getApplicationContext()).getDictVersions();
			Gson gson = new Gson();
			String result = gson.toJson(versions);
			RequestParams params = new RequestParams();
			params.add("versions", result);
			Logger.log("字典表url:",
					ServerConfig.buildUrl(ServerConfig.dictSyncPath) + result);
			client.post(ServerConfig.buildUrl(ServerConfig.dictSyncPath),
					params, new DictResponseHandler());
		}
	}

	// 加载启动界面
	private void loadStartScreen() {
		// Offline, no request is made and showStartImage is never called.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			client.get(
					ServerConfig.buildUrl(ServerConfig.apkStartPath),
					null, new StartScreenResponseHandler());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPageEnd and onPause calls in onPause for page and session tracking.
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(context);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(context);
	}
	/**
	 * Returns true unless the "guide_activity" value in the "my_pref" preferences is exactly
	 * "false", so a missing value means the guide is shown; activityName is only checked for null
	 * or empty and does not choose the key.
	 */
	private boolean needsGuide(Context context, String activityName) {// 判断是否需要向导
		if (context == null)
			return false;
		boolean result = false;
		if (activityName == null || "".equalsIgnoreCase(activityName)) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences("my_pref",
				Context.MODE_PRIVATE);
		StringBuilder tempStringBuilder = new StringBuilder(sp.getString(
				"guide_activity", ""));
		if ("false".equals(tempStringBuilder.toString())) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending navigation message so it cannot start another screen or finish this
		// one after destruction.
		handler.removeCallbacksAndMessages(null);
	}

	public Handler handler = new Handler() {
		// Both cases finish this activity after starting the next screen, so Back does not return
		// to the splash.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1000:
				IndexActivity.launch(SplashActivity.this);
				finish();
				Logger.log("yimi", "onCreate:handleMessage ");
				break;
			case 1001:
				GuideActivity.actionStart(SplashActivity.this,
						"ENTER_ACTVITY");
				finish();
				break;
			}
			Logger.log("yimi", "SplashActivity:handleMessage ");
		};
	};

	class DictResponseHandler extends HttpClient.JsonResponseHandler {

		private DictResponseHandler() {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			// Cleared before parsing, so the flag resets even when the reply cannot be parsed.
			AppState.setDictSyncing(false);
			Logger.log("字典：：", response);
			try {
				Gson gson = new Gson();
				ResponseResult<List<ItemDictVersionResult>> result = gson
						.fromJson(response,
								new ItemDictVersionResultToken(this).getType());
				if (result.getCode() == 200) {
					List<ItemDictVersionResult> itemDictVersionResults = (List<ItemDictVersionResult>) result
							.getData();
					if (itemDictVersionResults != null
							&& itemDictVersionResults.size() > 0) {
						for (int i = 0; i < itemDictVersionResults.size(); i++) {
							String tableName = itemDictVersionResults.get(i)
									.getTableName();
							int tableVer = itemDictVersionResults.get(i)
									.getTableVer();
							List<DictItem> dict = itemDictVersionResults.get(i)
									.getVersions();
							// Each table's version is stored before its items; a table name not
							// matched below still gets its version recorded but no items saved.
							DictVersionDb.updateVersion(tableName, tableVer);
							// Table names are matched exactly, and each list of DictItem goes to
							// the store for that table.
							if (tableName.equals("v1corpindustry")) {
								CorpIndustryDao
										.getInstance(getApplicationContext())
										.saveCorpIndustries(dict);
							} else if (tableName.equals("v1corpproperty")) {
								CorpPropertyDao
										.getInstance(getApplicationContext())
										.saveCorpProperties(dict);
							} else if (tableName.equals("v1corpsize")) {
								CorpSizeDb.replaceAll(dict);
							} else if (tableName.equals("v1jobpayunit")) {
								JobPayUnitDao.replaceAllJobPayUnits(dict);
							} else if (tableName.equals("v1jobsettletype")) {
								JobSettleTypeDb.saveJobSettleTypes(dict);
							} else if (tableName.equals("v1jobtype")) {// 职位类型字典表更新
								JobTypeDao.replaceAllJobTypes(dict);
							} else if (tableName.equals("v1jobtypelogo")) {// 职位类型图标
								JobTypeLogoDao.replaceAllJobTypeLogos(dict);
							} else if (tableName.equals("v2expressbgphoto")) {// app背景图片
								ExpressBgPhotoDb.replaceAll(dict);
							} else if (tableName.equals("v1jobscreencondition")) {// 筛选条件字典表
								JobScreenConditionDao.saveJobScreenConditions(dict);
							} else if (tableName.equals("v1sharetitle")) {// 分享标题字典表
								ShareTitleDb.saveShareTitles(dict);
							} else if (tableName.equals("v1stugrade")) {// 学生年级字典表
								StuGradeDb.saveGrades(dict);
							} else if (tableName.equals("v2expressjobregistatus")) {// 平台报名状态字典表
								ExpressJobRegiStatusDb.replaceAll(dict);
							} else if (tableName.equals("v1jobregistatus")) {// 报名状态字典表
								JobRegiStatusDao.replaceAllJobRegiStatuses(dict);
							}
						}
					}
				} else {
					// A non-200 code is read but nothing is done with it.
					result.getCode();
				}
			} catch (Exception e) {
				// A parse failure partway through the loop leaves earlier tables already updated.
				e.printStackTrace();
			}
		}

		/**
		 * On failure the syncing flag set in initHttpAndConfig stays true and local tables keep
		 * their old contents.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String errorResponse, Throwable error) {

		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String response) {

		}

	}
	/**
	 * Shows a remote start image only when the reply has code 200 and a non-empty startscreen key;
	 * other codes show codeInfo as a toast.
	 */
	class StartScreenResponseHandler extends HttpClient.JsonResponseHandler {

		private StartScreenResponseHandler() {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			try {
				Gson gson = new Gson();
				ResponseResult<AppStartUrlResponse> result = gson.fromJson(
						response, new AppStartUrlResultToken(this).getType());

				if (result.getCode() == 200) {
					AppStartUrlResponse appStartUrlResponse = result.getData();
					if (appStartUrlResponse != null) {
						String urlString = appStartUrlResponse.getStartscreen();
						if (urlString != null && !"".equals(urlString)) {
							showStartImage(urlString);
						}
					}

				} else {
					Toast.makeText(getApplicationContext(),
							result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String errorResponse, Throwable error) {
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String response) {
		}
	}

	/**
	 * The key is appended straight to the CDN base; the view is hidden before loading and cached
	 * on disk but not in memory.
	 */
	private void showStartImage(String key) {
		String url = ServerConfig.cdnUrl + key;
		startImageView.setVisibility(View.INVISIBLE);
		startImageView.setMemoryCache(false);
		startImageView.setDiskCache(true);
		startImageView.setImageUrl(url, "enter_app_image_url");
	}
}
