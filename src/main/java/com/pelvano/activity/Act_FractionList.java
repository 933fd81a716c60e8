package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.b.a.a.p;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.adapter.FractionAdapter;
import com.pelvano.util.ApiClient;
import com.pelvano.util.ApiConstants;
import com.pelvano.util.AppConfig;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.UserInfo;

import java.util.List;

/**
 * 积分纪录
 * 
 * 
 */
public class Act_FractionList extends BaseActivity implements View.OnClickListener {
	Context context;
	ListView listView;
	private final String pageName = "FractionListActivity";

	/**
	 * 进入登陆页
	 */
	static void startLogin(Act_FractionList activity) {
		Intent intent = new Intent(activity.context, LoginActivity.class);
		// Request code 1 must match the case in onActivityResult that reloads the list after
		// login.
		intent.putExtra("returnActivity", "Act_FractionList.class");
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * 显示积分列表
	 */
	static void showFractions(Act_FractionList activity, List list) {
		// Replaces any previous adapter on each call; listView must still be set, so this cannot
		// run after releaseResource has cleared it.
		activity.listView.setAdapter(new FractionAdapter(activity.context, list));
	}

	/**
	 * 获取积分列表
	 */
	 private void loadFractions() {
	 ApiClient apiClient = new ApiClient();
	 apiClient.setToken(UserInfo.getToken());
	 p params = new p();
	 // The student id is sent as a decimal string.
	 params.b("stuId", UserInfo.getStudentId() + "");
	 apiClient.post(ApiConstants.FRACTION_LIST_URL, params, new FractionListHandler(this, (byte)0));
	 }

	@Override
	public final void releaseResource() {
		super.releaseResource();
		if (AppConfig.DEBUG)
			Log.d("Act_FractionList", "releaseResource");
		if (listView != null) {
			listView = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Empty by default, so a result with no data intent falls through without reloading.
		String login = "";
		if (data != null)
			login = data.getStringExtra("login");
		switch (requestCode) {
		case 1:
			if ("success".equals(login)) {
				loadFractions();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutComment:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fraction_list);

		context = this;

		listView = (ListView) findViewById(R.id.listFraction);

		LinearLayout backLayout = (LinearLayout) findViewById(R.id.layoutComment);
		backLayout.setOnClickListener(this);

		// Without a network at start nothing is requested and the list stays empty; only a
		// successful login result loads again.
		if (NetworkUtil.checkNetwork(context)) {
			// 请求积分列表
			 loadFractions();
		}
	}

	@Override
	protected void onDestroy() {
		// releaseResource runs before super.onDestroy here.
		releaseResource();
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
}
