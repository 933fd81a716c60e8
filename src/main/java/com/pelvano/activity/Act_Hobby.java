/*
 * Shows a grid of job types built locally from an id list passed in the launch intent and lets the
 * user check entries. The submit button returns the checked names and ids to the caller through
 * setResult. The scroll view and four status layouts share the screen, and each show helper makes
 * one of them visible and hides the rest. The three retry buttons fetch from the server through
 * LoadCallback, whose outcome picks the status view. SaveCallback handles replies to a save
 * request carrying the checked ids.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.adapter.JobTypeAdapter;
import com.pelvano.database.JobTypeParser;
import com.pelvano.dto.HobbyJobTypeItem;
import com.pelvano.dto.ResponseResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.view.YimiGridView;

import java.util.List;

import org.apache.http.Header;

/**
 * 兴趣类
 */
public class Act_Hobby extends BaseActivity implements View.OnClickListener {
	private ScrollView scrollView;
	private Context context;
	private JobTypeAdapter adapter;
	private YimiGridView gridView;
	private Button submitButton;
	/**
	 * Status layouts that alternate with the scroll view; each show helper makes exactly one of
	 * these five visible.
	 */
	private RelativeLayout loadingLayout, nullLayout, serviceErrorLayout, networkErrorLayout;
	private Button nullRetryButton, serviceRetryButton, retryButton;

	/**
	 * Puts the id string under "jobIdLists" and starts the screen for result with the given
	 * request code. The caller's onActivityResult receives workType, workId and login.
	 */
	public static void start(int req, BaseActivity activity, String ids) {
		Intent intent = new Intent(activity, Act_Hobby.class);
		intent.putExtra("jobIdLists", ids);
		activity.startActivityForResult(intent, req);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_hobby);
		context = this;
		initViews();
		// getStringExtra yields null when the extra is absent, and that value goes to the parser
		// unchanged.
		showJobTypes(getIntent().getStringExtra("jobIdLists"));
	}

	private void initViews() {
		titleBar = new TitleBar(activity);
		titleBar.showTitle().setLeftVisible(true).setTitle("工作类型");

		scrollView = (ScrollView) findViewById(R.id.svResult);
		gridView = (YimiGridView) findViewById(R.id.gv_free_job_type);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);

		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		nullLayout = (RelativeLayout) findViewById(R.id.loading_null);
		networkErrorLayout = (RelativeLayout) findViewById(R.id.loading_network_failture);
		serviceErrorLayout = (RelativeLayout) findViewById(R.id.loading_service_terminal);
		// Two retry buttons are looked up inside their own status layouts, and the third is looked
		// up from the whole activity.
		nullRetryButton = (Button) nullLayout.findViewById(R.id.loadNullBtn);
		serviceRetryButton = (Button) serviceErrorLayout.findViewById(R.id.loadServiceBtn);
		retryButton = (Button) findViewById(R.id.loadBtn);

		nullRetryButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		serviceRetryButton.setOnClickListener(this);
	}

	/**
	 * Forces the grid visible and every status layout gone, then replaces any previous adapter
	 * with one built from the parsed ids.
	 */
	private void showJobTypes(String ids) {
		scrollView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		nullLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);

		List<HobbyJobTypeItem> jobTypeItems = JobTypeParser.getJobTypeItems(ids);
		adapter = new JobTypeAdapter(this, jobTypeItems);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			// Builds the result from the adapter's current checks, then calls setResult before
			// finish so the caller receives RESULT_OK with these extras.
			Intent intent = new Intent();
			intent.putExtra("workType", adapter.getCheckedNames());
			intent.putExtra("workId", adapter.getCheckedIds());
			intent.putExtra("login", "success");
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.loadNullBtn:
		case R.id.loadBtn:
		// All three retry buttons share one reload path.
		case R.id.loadServiceBtn:
			loadJobTypes();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the checked ids as "jobtypeids" to the save path. It returns silently when offline,
	 * unlike loadJobTypes, which shows a toast.
	 */
	private void submitHobbies() {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return;
		}

		String checkedIds = adapter.getCheckedIds();
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		params.add("jobtypeids", checkedIds);
		httpClient.post(ServerConfig.buildUrl(ServerConfig.hobbySavePath), params, new SaveCallback());
	}

	private void loadJobTypes() {
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(context, "请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();
			return;
		}

		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		// GET with no parameters; the reply is handled by LoadCallback.
		httpClient.get(ServerConfig.buildUrl(ServerConfig.hobbyMyPath), params, new LoadCallback());
	}

	class LoadCallback extends HttpClient.JsonResponseHandler {

		private LoadCallback() {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {

			// Any failed load replaces the grid with the service-error layout.
			showServiceErrorView();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String rawJsonData) {
			new UpgradeDialog(Act_Hobby.this).showDialog();
			// A forced update shows the upgrade dialog and switches to the empty layout behind it.
			showNullView();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonData) {
			try {
				Gson gson = new Gson();
				ResponseResult result = gson.fromJson(rawJsonData, new HobbyResultType(this).getType());
				// For codes 200, 302, 303 and 304 nothing on screen changes. Any other code toasts
				// the server's codeInfo, for example code 500 shows that message and keeps the
				// current view.
				int code = result.getCode();
				if (code == 200) {
				} else if (code == 302) {
				} else if (code == 303) {
				} else if (code == 304) {
				} else {
					Toast.makeText(getApplicationContext(), result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Parse errors, including a null result, are only printed; the visible layout
				// stays as it was.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets every one of the five views, so the result does not depend on which view was showing
	 * before.
	 */
	private void showLoadingView() {
		loadingLayout.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		nullLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
	}

	private void showNullView() {
		nullLayout.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
	}

	private void showNetworkErrorView() {
		networkErrorLayout.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		nullLayout.setVisibility(View.GONE);
	}

	private void showServiceErrorView() {
		serviceErrorLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		nullLayout.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
	}

	class SaveCallback extends HttpClient.JsonResponseHandler {

		private SaveCallback() {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String rawJsonData) {
			new UpgradeDialog(Act_Hobby.this).showDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonData) {
			try {
				Gson gson = new Gson();
				ResponseResult result = gson.fromJson(rawJsonData, new HobbySaveResultType(this).getType());

				// On code 200 the screen finishes without setResult, so a caller that started it
				// for result receives RESULT_CANCELED.
				if (result.getCode() == 200) {
					Toast.makeText(context, "兴趣已经保存。", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Parse errors are printed only, with no toast and no change to the screen.
				e.printStackTrace();
			}
		}
	}

}
