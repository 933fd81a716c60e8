/*
 * Shows the user's points records. onCreate binds the list and the back bar, then requests the
 * records only when a network is available. loadFractions posts the user id with the stored access
 * token to the score list endpoint, and FractionListHandler, built with this activity, receives
 * the reply. showFractions and startLogin are static and take the activity as an argument, so code
 * outside the instance can fill the list or open login through them. When a login returns a
 * "login" extra of "success", onActivityResult requests the list again.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.adapter.FractionAdapter;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.Logger;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.AppPrefs;
import com.pelvano.reg.LoginActivity;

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
		// Request code 1 links the login result back to onActivityResult, and returnActivity names
		// this class as a string.
		Intent intent = new Intent(activity.context, LoginActivity.class);
		intent.putExtra("returnActivity", "Act_FractionList.class");
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * 显示积分列表
	 */
	static void showFractions(Act_FractionList activity, List list) {
		activity.listView.setAdapter(new FractionAdapter(activity.context, list));
	}

	/**
	 * 获取积分列表
	 */
	 private void loadFractions() {
	 HttpClient apiClient = new HttpClient();
	 apiClient.setToken(AppPrefs.getAccessToken());
	 RequestParams params = new RequestParams();
	 // The numeric id is sent as text; concatenating it with an empty string turns an id of 42
	 // into "42".
	 params.add("stuId", AppPrefs.getUserId() + "");
	 apiClient.post(ServerConfig.buildUrl(ServerConfig.scoreListPath), params, new FractionListHandler(this));
	 }

	@Override
	public final void onRelease() {
		super.onRelease();
		if (Logger.enabled)
			Log.d("Act_FractionList", "releaseResource");
		if (listView != null) {
			listView = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Starting from an empty string keeps the check below false when no data comes back, and
		// calling equals on the literal also handles a null extra.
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

		if (NetworkUtil.isNetworkAvailable(context)) {
			// 请求积分列表
			 loadFractions();
		}
	}

	@Override
	protected void onDestroy() {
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
}
