/*
 * Shows the list of recommended jobs for the saved city and moves between loading, list, empty,
 * error and offline views around one network request. onCreate binds the views and calls loadJobs.
 * When online, loadJobs sends a GET with the city id and a DynamicResponseHandler tied to this
 * activity. When offline, it inserts a reload panel as the list's empty view. showJobs and
 * showError only change views and the adapter, and every retry button, including the offline
 * panel's, goes through onClick back to loadJobs.
 */
package com.pelvano.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.adapter.JobListAdapter;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.NetworkUtil;
import com.pelvano.dto.City;
import com.pelvano.util.AppPrefs;

import java.util.List;

/**
 * 推荐的工作列表
 *
 */
public class Act_RecommendJob extends BaseActivity implements View.OnClickListener {
	Context context;
	ListView listView;

	RelativeLayout loadingLayout, emptyLayout, errorLayout;
	private Button emptyRetryButton, errorRetryButton;

	/**
	 * Passed to both the analytics page start and page end calls, so the two report under the same
	 * name.
	 */
	private final String pageName = "RecommendJobAct";

	/**
	 * 加载失败，显示错误界面
	 */
	void showError() {
		if (listView.getEmptyView() != null) {
			listView.getEmptyView().setVisibility(View.GONE);
		}
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示推荐的工作，列表为空时显示空界面
	 */
	void showJobs(List list) {
		// A null or zero-size list falls through to the empty layout. Three jobs, for example,
		// build an adapter and a click listener over the same list, so a clicked position maps to
		// the same job.
		if (list != null && list.size() != 0) {
			listView.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			JobListAdapter adapter = new JobListAdapter(this);
			adapter.setJobs(list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new JobItemClickListener(this, list));
		} else {
			loadingLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载推荐的工作列表
	 */
	private void loadJobs() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			if(listView.getEmptyView() != null) {
				listView.getEmptyView().setVisibility(View.GONE);
			}
			// Resets every state view to loading before the request, so a retry after an empty or
			// error result does not leave the old panel on screen.
			listView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);

			HttpClient client = new HttpClient();
			RequestParams params = new RequestParams();
			City city = AppPrefs.getCity();
			// With no saved city the request sends cityId 0.
			params.add("cityId", String.valueOf(city == null ? 0 : city.getId()));
			client.get(ServerConfig.buildUrl(ServerConfig.jobRecommendPath), params, new DynamicResponseHandler(this));
		} else {
			// Inflates a new offline panel only when none exists or the earlier one is hidden, so
			// pressing its reload button while still offline does not stack a second panel.
			if (listView.getEmptyView() == null || listView.getEmptyView().getVisibility() == View.GONE) {
				emptyLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);			
				View view = LayoutInflater.from(context).inflate(
						R.layout.load_error, null);
				((Button) view.findViewById(R.id.btn_reload))
						.setOnClickListener(this);
				ViewGroup group = (ViewGroup) listView.getParent();
				// The panel goes in at index 2 of the list's parent and becomes the list's empty
				// view, which the online branch hides on the next load.
				group.addView(view, 2);
				listView.setEmptyView(view);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		// All three retry buttons share the same reload path.
		case R.id.empty_retry_btn:
			loadJobs();
			break;
		case R.id.error_retry_btn:
			loadJobs();
			break;
		case R.id.btn_reload:
			loadJobs();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_listview);

		context = this;

		((LinearLayout) findViewById(R.id.layout_back))
				.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listview);

		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		emptyRetryButton = (Button) emptyLayout.findViewById(R.id.empty_retry_btn);
		emptyRetryButton.setOnClickListener(this);
		errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
		errorRetryButton = (Button) errorLayout.findViewById(R.id.error_retry_btn);
		errorRetryButton.setOnClickListener(this);

		// Runs after every view field is bound, since loadJobs reads the list and all three state
		// layouts.
		loadJobs();
	}

	@Override
	public void onPause() {
		super.onPause();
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
