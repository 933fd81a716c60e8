/*
 * Lists the user's long-term jobs and switches between three views in one layout: a loading panel,
 * an error panel and the list itself. loadWorks either shows the loading panel and posts the user
 * id to the long-work list endpoint, with LongWorkListHandler receiving the reply, or, when there
 * is no network, installs an inflated fetch-failed view as the list's empty view. The static
 * helpers take the activity as an argument, so showWorks, openJobDetail, startLogin and resetWorks
 * can be called with the activity passed in.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvano.adapter.LongWorkAdapter;
import com.pelvano.dto.LongWorkResult;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ApiConstants;
import com.pelvano.util.Logger;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 兼职列表
 * 
 * 
 */
public class Act_MyLongWork extends BaseActivity implements View.OnClickListener {
	Context context;
	ListView listView;
	List<LongWorkResult> works;
	private TextView titleView;
	RelativeLayout loadingLayout, emptyLayout;
	private View emptyView;
	private Button retryButton;

	/**
	 * Only drops the reference; unlike onRelease, it does not clear the list first.
	 */
	static void resetWorks(Act_MyLongWork activity) {
		activity.works = null;
	}

	/**
	 * 进入兼职详情
	 */
	static void openJobDetail(Act_MyLongWork activity, int jobId) {
		Intent intent = new Intent(activity.getApplicationContext(), Act_JobDetail.class);
		intent.putExtra("jobId", jobId);
		activity.startActivity(intent);
	}

	/**
	 * 显示兼职列表, 列表为空时显示刷新失败
	 */
	static void showWorks(Act_MyLongWork activity, List list) {
		// A null or empty reply is handled like a failure: the error panel appears and the list
		// hides, so a user with no jobs sees the error panel.
		if (list != null && list.size() > 0) {
			activity.listView.setVisibility(View.VISIBLE);
			activity.loadingLayout.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.GONE);
			activity.works = list;
			activity.listView.setAdapter(new LongWorkAdapter(activity, activity.works));
		} else {
			activity.loadingLayout.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		}
	}

	/**
	 * 进入登陆页
	 */
	static void startLogin(Act_MyLongWork activity) {
		Intent intent = new Intent(activity.context, LoginActivity.class);
		intent.putExtra("returnActivity", "Act_MyLongWork.class");
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * 获取兼职列表
	 */
	private void loadWorks() {
		// The online path hides any offline view left by an earlier attempt, so that only the
		// loading panel is visible while the request runs.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			if (listView.getEmptyView() != null)
				listView.getEmptyView().setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);

			HttpClient apiClient = new HttpClient();
			apiClient.setToken(AppPrefs.getAccessToken());
			RequestParams params = new RequestParams();
			params.add("stuId", AppPrefs.getUserId() + "");
			apiClient.post(ApiConstants.LONG_WORK_LIST_URL, params, new LongWorkListHandler(this, (byte)0));
		} else {
			// On the first offline attempt the fetch-failed view is built and registered as the
			// list's empty view, and clearing the adapter makes the ListView show it.
			if (listView.getEmptyView() == null) {
				emptyLayout.setVisibility(View.GONE);
				if (emptyView != null)
					emptyView = null;
				emptyView = LayoutInflater.from(context).inflate(
						R.layout.abc_fetch_failed, null);
				Button btn = (Button) emptyView
						.findViewById(R.id.btn_refreshPage);
				btn.setOnClickListener(this);
				((ViewGroup) listView.getParent()).addView(emptyView, 2);
				listView.setVisibility(View.VISIBLE);
				listView.setAdapter(null);
				listView.setEmptyView(emptyView);
			} else if (listView.getEmptyView().getVisibility() == View.GONE) {
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				View oldEmptyview = listView.getEmptyView();
				listView.setAdapter(null);
				oldEmptyview.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onRelease() {
		super.onRelease();

		// An empty list is left in place; only a non-empty list is cleared and then dropped.
		if (works != null && works.size() > 0) {
			works.clear();
			works = null;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Starting from an empty string keeps the check false when no data comes back, and a null
		// extra is also handled by calling equals on the literal.
		String login = "";
		if (data != null)
			login = data.getStringExtra("login");
		switch (requestCode) {
		case 1:
			if ("success".equals(login)) {
				loadWorks();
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
		case R.id.tvTitle:
			onTitleClicked();
			break;
		// The button in the fetch-failed view and the button in the error panel both retry the
		// same load.
		case R.id.btn_refreshPage:
			loadWorks();
			break;
		case R.id.bsnRefresh:
			loadWorks();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mylongwork);

		// Starts with an empty list so that works is non-null before the first reply arrives.
		works = new ArrayList<LongWorkResult>();
		context = this;
		// 返回按钮事件
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.layoutComment);
		backLayout.setOnClickListener(this);
		// 顶部栏
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listView);
		// listView点击事件
		listView.setOnItemClickListener(new LongWorkItemClickListener(this));
		// 正在刷新
		loadingLayout = (RelativeLayout) findViewById(R.id.processBar);
		// 刷新失败
		emptyLayout = (RelativeLayout) findViewById(R.id.networkError);
		retryButton = (Button) emptyLayout.findViewById(R.id.bsnRefresh);
		retryButton.setOnClickListener(this);

		// Runs without a network check because loadWorks handles the offline case itself.
		loadWorks();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Logger.enabled)
			Log.d("Act_MyLongWork", "onDestroy");
		onRelease();
	}

}
