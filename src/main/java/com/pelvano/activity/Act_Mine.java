/*
 * Account screen that shows the stored user's name, phone, icon and favourite count, and opens the
 * account sub-screens. Login state comes from AppPrefs, where a user id of 0 means no one is
 * logged in. refreshUserState reads it again on every onStart, so changes made on other screens
 * appear on return. Each gated entry either opens its screen directly or starts LoginActivity for
 * a result with its own request code. onActivityResult maps that code back to the same screen once
 * the reply carries login "success". Settings is the only entry that never asks for login.
 */
package com.pelvano.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.partjob.Act_PartTimeJob;
import com.pelvano.activity.redpacket.Act_MyRedEnvelopes;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ImageUtils;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.Logger;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.view.YimiNetWorkImageView;

import org.apache.http.Header;

public class Act_Mine extends BaseToolbarActivity implements View.OnClickListener {
	/**
	 * Page name passed to both MobclickAgent page start and page end calls.
	 */
	private final static String pageName = "MineActivity";

	/** 用户名称、用户头像、手机号码 */
	private TextView userNameText;
	/**
	 * Shows a remote image when AppPrefs holds an icon URL, otherwise a bundled bitmap.
	 */
	private YimiNetWorkImageView userIconView;
	private TextView phoneText;
	/** 登录提示 */
	private Button loginButton;

	/** 用户信息、兼职、红包、关注 */
	private RelativeLayout userInfoLayout;
	private RelativeLayout partTimeJobLayout;
	private RelativeLayout redPacketLayout;
	private RelativeLayout collectLayout;
	/**
	 * Filled by CollectCountHandler; it keeps its previous text whenever no request is sent.
	 */
	private TextView collectCountText;

	/** 简介和银行卡 */
	private RelativeLayout resumeLayout;
	private RelativeLayout bankLayout;

	/** 设置 */
	private RelativeLayout settingsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mine);
		// 初始化View
		bindViews();
		// 设置监听器
		setListeners();
	}

	/** 初始化View */
	private void bindViews() {
		// 绑定VIEW
		userNameText = (TextView) findViewById(R.id.tv_user_name);
		userIconView = (YimiNetWorkImageView) findViewById(R.id.iv_user_icon);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		loginButton = (Button) findViewById(R.id.login_btn);

		userInfoLayout = (RelativeLayout) findViewById(R.id.lL_mine);
		partTimeJobLayout = (RelativeLayout) findViewById(R.id.rL_my_part_time_job);
		redPacketLayout = (RelativeLayout) findViewById(R.id.rL_red_packet);
		collectLayout = (RelativeLayout) findViewById(R.id.rL_my_collect);
		collectCountText = (TextView) findViewById(R.id.tv_coll_count);

		resumeLayout = (RelativeLayout) findViewById(R.id.rL_resume);
		bankLayout = (RelativeLayout) findViewById(R.id.rL_bank);
		settingsLayout = (RelativeLayout) findViewById(R.id.rL_settings);
	}

	/** 设置监听器 */
	private void setListeners() {
		loginButton.setOnClickListener(this);
		userInfoLayout.setOnClickListener(this);
		partTimeJobLayout.setOnClickListener(this);
		redPacketLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		resumeLayout.setOnClickListener(this);
		bankLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);
		// A long press on settings goes to SettingsLongClickListener, separate from the normal
		// click routed through onClick.
		settingsLayout.setOnLongClickListener(new SettingsLongClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Running here rather than in onCreate refreshes the view each time the screen becomes
		// visible again, for example after login.
		refreshUserState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	/** 刷新用户状态 */
	private void refreshUserState() {
		// A user id of 0 is treated as logged out everywhere in this class.
		if (AppPrefs.getUserId() == 0) {
			userNameText.setText("您还没有登录哦~");
			loginButton.setVisibility(View.VISIBLE);
			phoneText.setVisibility(View.GONE);
		} else {
			String userName = AppPrefs.getUserName();
			// Name and phone are written only when non-empty; otherwise the text views keep what
			// they showed before.
			if (!"".equals(userName)) {
				userNameText.setText(userName);
			}
			phoneText.setVisibility(View.VISIBLE);
			if (!"".equals(AppPrefs.getPhone())) {
				phoneText.setText(AppPrefs.getPhone());
			}
			loginButton.setVisibility(View.GONE);
		}
		int stuId = AppPrefs.getUserId();
		// The count is fetched only for a logged-in user; when logged out, the count text is not
		// touched here.
		if (stuId != 0) {
			loadCollectCount(stuId);
		}
		// The icon check does not depend on login state, so a stored icon URL is shown even when
		// logged out.
		if (!"".equals(AppPrefs.getUserIcon())) {
			String photoUrl = AppPrefs.getUserIcon();
			userIconView.setImageUrl(photoUrl, photoUrl);
		}else{
			// The fallback image is decoded again on every refresh that finds no stored icon.
			Bitmap icon_normal = ImageUtils.decodeBitmap(R.drawable.up_images, userIconView.getContext());
			userIconView.setImageBitmap(icon_normal);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 用户信息
		case R.id.lL_mine:
			openUserInfo();
			MobclickAgent.onEvent(this, "mine_userinfo");
			Logger.e("mobClickAgent", "mine_userinfo");
			break;

		// 登录、注册
		case R.id.login_btn:
			// The click counts only while the button is visible, which refreshUserState allows
			// only when logged out.
			if (loginButton.getVisibility() != View.GONE) {
				openUserInfo();
			}
			break;

		// 简介
		case R.id.rL_resume:
			openResume();
			MobclickAgent.onEvent(this, "mine_resume");
			Logger.e("mobClickAgent", "mine_resume");
			break;

		// 兼职
		case R.id.rL_my_part_time_job:
			openPartTimeJob();
			MobclickAgent.onEvent(this, "mine_part_time_job");
			Logger.e("mobClickAgent", "mine_part_time_job");
			break;

		// 红包
		case R.id.rL_red_packet:
			openRedPackets();
			MobclickAgent.onEvent(this, "mine_red_packet");
			Logger.e("mobClickAgent", "mine_red_packet");
			break;

		// 关注
		case R.id.rL_my_collect:
			openCollect();
			MobclickAgent.onEvent(this, "mine_rate");
			Logger.e("mobClickAgent", "mine_rate");
			break;

		// 银行卡
		case R.id.rL_bank:
			openBank();
			MobclickAgent.onEvent(this, "mine_bank");
			Logger.e("mobClickAgent", "mine_bank");
			break;

		 case R.id.rL_settings:
		 openSettings();
		 MobclickAgent.onEvent(this, "mine_settings");
			Logger.e("mobClickAgent", "mine_settings");
		 break;
		
		}
	}

	/** 打开兼职，判断是否登陆 */
	private void openPartTimeJob() {
		// A logged-in user goes straight in; otherwise LoginActivity starts with request code 10,
		// which onActivityResult turns into startPartTimeJob after a successful login.
		if (AppPrefs.getUserId() != 0)
			startPartTimeJob();
		else {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_MyCollect.class");
			startActivityForResult(intent, 10);
		}
	}

	/** 进入兼职 */
	private void startPartTimeJob() {
		startActivity(new Intent(this, Act_PartTimeJob.class));
	}

	/** 打开"我的关注",判断是否登陆 */
	private void openCollect() {
		// Same pattern with request code 4, matched to startCollect in onActivityResult.
		if (AppPrefs.getUserId() != 0)
			startCollect();
		else {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_Mine.class");
			startActivityForResult(intent, 4);
		}
	}

	/** 进入"我的关注" */
	private void startCollect() {
		startActivity(new Intent(this, Act_MyCollect.class));
	}

	/** 打开"我的红包",判断是否登陆 */
	private void openRedPackets() {
		// Same pattern with request code 9, matched to startRedPackets.
		if (AppPrefs.getUserId() != 0)
			startRedPackets();
		else {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_MyCollect.class");
			startActivityForResult(intent, 9);
		}

	}

	/** 进入"我的红包" */
	private void startRedPackets() {
		startActivity(new Intent(this, Act_MyRedEnvelopes.class));
	}

	/** 打开"简介编辑",判断是否登陆 */
	private void openResume() {
		// Same pattern with request code 5, matched to startResume.
		if (AppPrefs.getUserId() != 0)
			startResume();
		else {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_Mine.class");
			startActivityForResult(intent, 5);
		}
	}

	/** 进入"简介编辑" */
	private void startResume() {
		startActivity(new Intent(this, Act_UpdateResume.class));
	}

	/** 打开"银行卡编辑",判断是否登陆 */
	private void openBank() {
		// Same pattern with request code 2, matched to startBank.
		if (AppPrefs.getUserId() != 0)
			startBank();
		else {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_Mine.class");
			startActivityForResult(intent, 2);
		}
	}

	/** 进入"银行卡编辑" */
	private void startBank() {
		startActivity(new Intent(this, Act_Bank.class));
	}

	/** 打开"用户信息",判断是否登陆 */
	private void openUserInfo() {
		// Same pattern with request code 1, matched to startUserInfo; the name area and the login
		// button both go through here.
		if (AppPrefs.getUserId() != 0)
			startUserInfo();
		else {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("returnActivity", "Act_Mine.class");
			startActivityForResult(intent, 1);
		}
	}

	/** 进入"用户信息" */
	private void startUserInfo() {
		startActivity(new Intent(this, Act_UserInfo.class));
	}

	/** 进入"设置" */
	private void openSettings() {
		// Settings opens without a login check and without a result.
		Intent intent = new Intent(this, Act_Settings.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stays empty when no Intent came back, so nothing is opened.
		String loginState = "";
		if (data != null) {
			loginState = data.getStringExtra("login");
		}

		// getStringExtra returns null for a missing extra, which equals also rejects, so a login
		// without "success" opens nothing.
		if ("success".equals(loginState)) {
			// Each case repeats the request code its open method used, so a new gated entry needs
			// a matching case here.
			switch (requestCode) {
			case 1:
				startUserInfo();
				break;
			case 2:
				startBank();
				break;
			case 4:
				startCollect();
				break;
			case 5:
				startResume();
				break;
			case 9:
				startRedPackets();
				break;
			case 10:
				startPartTimeJob();
				break;
			default:
				break;
			}
		}
	}

	/** 加载关注数 */
	private void loadCollectCount(int stuId) {
		// Without a network connection no request is sent, and the count text keeps its old value.
		if (NetworkUtil.isNetworkAvailable(this)) {
			// A new client per call, held only in this local variable and not stored on the
			// activity.
			HttpClient httpClient = new HttpClient();
			RequestParams params = new RequestParams();
			params.add("stuId", String.valueOf(stuId));
			httpClient.request(ServerConfig.buildUrl(ServerConfig.favorSumPath), params, new CollectCountHandler());
		}
	}

	/** 关注数请求回调 */
	class CollectCountHandler implements HttpClient.ResponseCallback {
		private CollectCountHandler() {}

		@Override
		public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
			// A failed request shows 0.
			collectCountText.setText(String.valueOf(0));
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			// count starts at 0, so every path except a 200 reply with data shows 0.
			int count = 0;
			try {
				com.google.gson.Gson parser = new com.google.gson.Gson();
				ResponseResult responseResult = (ResponseResult) parser.fromJson(content, new IntegerTypeToken(this).getType());
				int code = responseResult.getCode();
				if (200 == code) {
					// Unboxing a null data field throws NullPointerException, which the catch
					// below absorbs; e.g. a reply with code 200 and null data shows 0.
					count = (Integer) responseResult.getData();
				} else if (305 == code) {
					// 305 also shows the server message; any other non-200 code just shows 0.
					Toast.makeText(Act_Mine.this, responseResult.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the try on every path, so each reply overwrites the count text.
			collectCountText.setText(String.valueOf(count));
		}
	}
}
