/*
 * Lists the user's short-term jobs under five status tabs (pending, reviewed, doing, done,
 * cancelled) that share one ListView plus a loading panel and an error panel. currentStatus
 * records the selected tab. selectTab changes it, restyles the tabs through updateTabs and calls
 * loadWorksByTab with an index from 0 to 4. loadWorksByTab picks the endpoint, cancels the earlier
 * request and hands the reply to ShortWorkListHandler. showWorks then chooses an adapter using the
 * same index. openEvaluate and updateWorkStatus find an item by its position in works, so they
 * rely on works matching the list on screen.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.adapter.CanceledWorkAdapter;
import com.pelvano.adapter.DoneWorkAdapter;
import com.pelvano.adapter.ReviewedWorkAdapter;
import com.pelvano.adapter.ShortWorkAdapter;
import com.pelvano.dto.ItemPendingWork;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ApiConstants;
import com.pelvano.util.Logger;
import com.pelvano.util.CommonUtils;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 兼职列表
 * 
 * 
 */
public class Act_MyShortWork extends BaseActivity implements View.OnClickListener {
	private TextView pendingTab, reviewedTab, doingTab, doneTab, cancelTab,
			titleView;
	ListView listView;
	/**
	 * Selected tab; onCreate sets it to Pending before the first load, and selectTab compares
	 * against it so tapping the current tab again does nothing.
	 */
	protected WorkStatus currentStatus;
	List<TextView> tabs = new ArrayList<TextView>();
	Context context;
	List<ItemPendingWork> works;
	RelativeLayout loadingLayout, emptyLayout;
	BaseAdapter adapter;
	private View emptyView;
	private Button retryButton;
	/**
	 * Holds the latest list request so that a new tab load can cancel it before starting another.
	 */
	private HttpClient request = null;
	/**
	 * loadWorksByTab writes this just before each post, so it holds the index of the latest
	 * request.
	 */
	int currentTab = 0;
	private final String pageName = "MyWorkActivity";

	/**
	 * 进入兼职详情
	 */
	static void openJobDetail(Act_MyShortWork activity, int jobId) {
		Intent intent = new Intent(activity.context, Act_JobDetail.class);
		intent.putExtra("jobId", jobId);
		activity.startActivity(intent);
	}

	/**
	 * 按tab显示兼职列表, 列表为空时显示刷新失败
	 */
	static void showWorks(Act_MyShortWork activity, List list, int tab) {
		if (list != null && list.size() != 0) {
			activity.listView.setVisibility(View.VISIBLE);
			activity.loadingLayout.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.GONE);
			activity.works = list;
			if (activity.adapter != null) {
				activity.adapter = null;
			}
			// The tab index chooses the adapter: 0 and 2 share ShortWorkAdapter with the index
			// passed in, 1 uses the reviewed adapter, 3 the done adapter and 4 the cancelled
			// adapter; any other index sets no adapter.
			switch (tab) {
			case 0:
				activity.adapter = new ShortWorkAdapter(activity, list, 0);
				activity.listView.setAdapter(activity.adapter);
				break;
			case 1:
				activity.adapter = new ReviewedWorkAdapter(activity, activity.works);
				activity.listView.setAdapter(activity.adapter);
				break;
			case 2:
				activity.adapter = new ShortWorkAdapter(activity, activity.works, 2);
				activity.listView.setAdapter(activity.adapter);
				break;
			case 3:
				activity.adapter = new DoneWorkAdapter(activity, activity.works);
				activity.listView.setAdapter(activity.adapter);
				break;
			case 4:
				activity.adapter = new CanceledWorkAdapter(activity.context, activity.works);
				activity.listView.setAdapter(activity.adapter);
				break;
			}
		} else {
			activity.loadingLayout.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		}
	}

	static void resetWorks(Act_MyShortWork activity) {
		activity.works = null;
	}

	/**
	 * 改变tab状态
	 */
	private void updateTabs() {
		// The selected tab gets the selected colour and is made unclickable, and the other tabs
		// are restored, so for any of the five statuses exactly one tab is disabled.
		if (currentStatus == WorkStatus.Pending) {
			pendingTab.setClickable(false);
			pendingTab.setTextColor(getResources().getColor(
					R.color.common_text_selected));
		} else {
			pendingTab.setClickable(true);
			pendingTab.setTextColor(getResources().getColor(
					R.color.common_text_normal));
		}
		if (currentStatus == WorkStatus.Reviewed) {
			reviewedTab.setClickable(false);
			reviewedTab.setTextColor(getResources().getColor(
					R.color.common_text_selected));
		} else {
			reviewedTab.setClickable(true);
			reviewedTab.setTextColor(getResources().getColor(
					R.color.common_text_normal));
		}
		if (currentStatus == WorkStatus.Doing) {
			doingTab.setClickable(false);
			doingTab.setTextColor(getResources().getColor(
					R.color.common_text_selected));
		} else {
			doingTab.setClickable(true);
			doingTab.setTextColor(getResources().getColor(
					R.color.common_text_normal));
		}
		if (currentStatus == WorkStatus.Done) {
			doneTab.setClickable(false);
			doneTab.setTextColor(getResources().getColor(
					R.color.common_text_selected));
		} else {
			doneTab.setClickable(true);
			doneTab.setTextColor(getResources().getColor(
					R.color.common_text_normal));
		}
		if (currentStatus == WorkStatus.Cancel) {
			cancelTab.setClickable(false);
			cancelTab.setTextColor(getResources().getColor(
					R.color.common_text_selected));
		} else {
			cancelTab.setClickable(true);
			cancelTab.setTextColor(getResources().getColor(
					R.color.common_text_normal));
		}
	}

	/**
	 * 选中tab
	 * 
	 * @param resid
	 */
	private void selectTab(final int resid) {
		// When isFastClick reports a rapid repeat tap, the tap is ignored entirely.
		if(!CommonUtils.isFastClick()){
		switch (resid) {
		case R.id.pendingTab:
			// Only a change of tab restyles the tabs and reloads; the selected tab is also
			// unclickable after updateTabs.
			if (currentStatus != WorkStatus.Pending) {
				currentStatus = WorkStatus.Pending;
				updateTabs();
				loadWorksByTab(0);
			}
			break;
		case R.id.reviewedTab:
			if (currentStatus != WorkStatus.Reviewed) {
				currentStatus = WorkStatus.Reviewed;
				updateTabs();
				loadWorksByTab(1);
			}
			break;
		case R.id.doingTab:
			if (currentStatus != WorkStatus.Doing) {
				currentStatus = WorkStatus.Doing;
				updateTabs();
				loadWorksByTab(2);
			}
			break;
		case R.id.doneTab:
			if (currentStatus != WorkStatus.Done) {
				currentStatus = WorkStatus.Done;
				updateTabs();
				loadWorksByTab(3);
			}
			break;
		case R.id.cancelTab:
			if (currentStatus != WorkStatus.Cancel) {
				currentStatus = WorkStatus.Cancel;
				updateTabs();
				loadWorksByTab(4);
			}
			break;
		}}
	}

	/**
	 * 进入登陆页
	 */
	final void goToLogin() {
		// Request code 1 brings the login result back to onActivityResult, which then loads the
		// pending tab.
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("returnActivity", "Act_MyShortWork.class");
		startActivityForResult(intent, 1);
	}

	/**
	 * 获取兼职列表
	 * 
	 * @param tab
	 *            任务状态标签 0待审核、1已审核、2进行中、3已完成、4已取消
	 */
	private void loadWorksByTab(int tab) {
		// The online path hides any offline view from an earlier attempt and shows only the
		// loading panel.
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (listView.getEmptyView() != null)
				listView.getEmptyView().setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			// Any earlier request is cancelled before a new client replaces it, so only the latest
			// tab's request is held in this field.
			if (request != null) {
				request.cancel(this);
				request = null;
			}
			request = new HttpClient();
			currentTab = tab;
			request.setToken(AppPrefs.getAccessToken());

			RequestParams params = new RequestParams();
			params.add("stuId", AppPrefs.getUserId() + "");
			// url stays empty for an index outside 0–4; every caller in this class passes a value
			// from 0 to 4.
			String url = "";
			switch (tab) {
			case 0:
				url = ApiConstants.PENDING_WORK_URL;
				break;
			case 1:
				url = ApiConstants.REVIEWED_WORK_URL;
				break;
			case 2:
				url = ApiConstants.DOING_WORK_URL;
				break;
			case 3:
				url = ApiConstants.DONE_WORK_URL;
				break;
			case 4:
				url = ApiConstants.CANCEL_WORK_URL;
				break;
			}
			request.post(url, params, new ShortWorkListHandler(this, (byte)0));
		} else {
			// Offline, the fetch-failed view is built once, added to the parent at child index 2
			// (addView throws if the parent holds fewer than two children) and set as the empty
			// view; a null adapter makes the ListView show it.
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

	/**
	 * Maps currentStatus back to its tab index; if it matches none of the five statuses, nothing
	 * loads.
	 */
	final void reloadCurrentTab() {
		if (currentStatus == WorkStatus.Pending) {
			loadWorksByTab(0);
		} else if (currentStatus == WorkStatus.Reviewed) {
			loadWorksByTab(1);
		} else if (currentStatus == WorkStatus.Doing) {
			loadWorksByTab(2);
		} else if (currentStatus == WorkStatus.Done) {
			loadWorksByTab(3);
		} else if (currentStatus == WorkStatus.Cancel) {
			loadWorksByTab(4);
		}
	}

	@Override
	public final void onRelease() {
		super.onRelease();

		if (works != null && works.size() > 0) {
			works.clear();
			works = null;
		}

	}

	/**
	 * index is a position in works, which showWorks sets to the displayed list; request code 5
	 * brings the evaluation result back to onActivityResult.
	 */
	public final void openEvaluate(int index) {
		Intent intent = new Intent(context, Act_WorkEvaluate.class);
		ItemPendingWork temp = works.get(index);
		Bundle bundle = new Bundle();
		bundle.putSerializable("itemWork", temp);
		intent.putExtras(bundle);
		startActivityForResult(intent, 5);
	}

	/**
	 * eventType is translated to a server status code: 1→9, 2→3, 3→4 and 7→7, and any other type
	 * sends 0. For example, eventType 2 with index 0 posts the id of works[0] with status "3". The
	 * request is posted only when a network is available, and index must be a valid position in
	 * works or get throws.
	 */
	public final void updateWorkStatus(int eventType, int index) {

		HttpClient apiClient = new HttpClient();
		apiClient.setToken(AppPrefs.getAccessToken());
		RequestParams params = new RequestParams();

		int status = 0;
		switch (eventType) {
		case 1:
			status = 9;
			break;
		case 2:
			status = 3;
			break;
		case 3:
			status = 4;
			break;
		case 7:
			status = 7;
			break;
		}

		if (NetworkUtil.isNetworkAvailable(context)) {
			params.add("id", works.get(index).getId() + "");
			params.add("status", status + "");
			apiClient.post(ApiConstants.UPDATE_WORK_STATUS_URL, params, new WorkStatusUpdateHandler(this, (byte)0));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String login = "";
		String evaluate = "";
		// Code 1 is the login started by goToLogin and reloads the pending tab on success; code 5
		// is the evaluation started by openEvaluate and reloads the done tab on success.
		switch (requestCode) {
		case 1:
			if (data != null) {
				login = data.getStringExtra("login");
			}
			if ("success".equals(login)) {
				loadWorksByTab(0);
			}
			break;
		case 5:
			if (data != null) {
				evaluate = data.getStringExtra("evaluate");
			}
			if ("success".equals(evaluate)) {
				loadWorksByTab(3);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Three refresh controls, the error panel button, the fetch-failed view button and the top
		// refresh bar, all reload whichever tab is selected.
		switch (v.getId()) {
		case R.id.layoutComment:
			finish();
			break;
		case R.id.tvTitle:
			onTitleClicked();
			break;
		case R.id.bsnRefresh:
			reloadCurrentTab();
			break;
		case R.id.pendingTab:
			selectTab(v.getId());
			break;
		case R.id.reviewedTab:
			selectTab(v.getId());
			break;
		case R.id.doingTab:
			selectTab(v.getId());
			break;
		case R.id.doneTab:
			selectTab(v.getId());
			break;
		case R.id.cancelTab:
			selectTab(v.getId());
			break;
		case R.id.btn_refreshPage:
			reloadCurrentTab();
			break;
		case R.id.layoutRefresh:
			reloadCurrentTab();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shortwork);

		context = this;
		// Starts with an empty list so that works is non-null before the first reply.
		works = new ArrayList<ItemPendingWork>();
		// 返回按钮
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.layoutComment);
		// tab栏(待分配、录用等)
		pendingTab = (TextView) findViewById(R.id.pendingTab);
		reviewedTab = (TextView) findViewById(R.id.reviewedTab);
		doingTab = (TextView) findViewById(R.id.doingTab);
		doneTab = (TextView) findViewById(R.id.doneTab);
		titleView = (TextView) findViewById(R.id.tvTitle);
		listView = (ListView) findViewById(R.id.listView);
		cancelTab = (TextView) findViewById(R.id.cancelTab);

		backLayout.setOnClickListener(this);

		tabs.add(pendingTab);
		tabs.add(reviewedTab);
		tabs.add(doingTab);
		tabs.add(doneTab);

		// Must be set before updateTabs and the first load, so the pending tab is styled as
		// selected and matches the tab 0 request.
		currentStatus = WorkStatus.Pending;

		pendingTab.setOnClickListener(this);
		reviewedTab.setOnClickListener(this);
		doingTab.setOnClickListener(this);
		doneTab.setOnClickListener(this);
		cancelTab.setOnClickListener(this);

		titleView.setOnClickListener(this);

		LinearLayout reloadLayout = (LinearLayout) findViewById(R.id.layoutRefresh);
		reloadLayout.setOnClickListener(this);

		listView.setOnItemClickListener(new ShortWorkItemClickListener(this));
		// 正在刷新
		loadingLayout = (RelativeLayout) findViewById(R.id.processBar);
		// 刷新失败
		emptyLayout = (RelativeLayout) findViewById(R.id.networkError);
		// 获取失败的刷新按钮
		retryButton = (Button) emptyLayout.findViewById(R.id.bsnRefresh);
		retryButton.setOnClickListener(this);

		updateTabs();
		// A user id of 0 is treated as not logged in: the login screen opens instead, and a
		// successful login loads tab 0 through onActivityResult.
		if (AppPrefs.getUserId() != 0)
			loadWorksByTab(0);
		else
			goToLogin();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Logger.enabled)
			Log.d("Act_MyWork", "onDestroy");
		onRelease();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page end is reported before the session pause, the reverse of onResume's
		// start-then-resume order.
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
	}
}
