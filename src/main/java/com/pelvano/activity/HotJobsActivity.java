/*
 * Fetches popular job titles from the server for the saved city and shows up to six of them as
 * animated text labels that the user can reshuffle. onCreate calls initViews, which binds the
 * views and starts loadHotJobs. HotJobsResponseHandler then parses the reply, stores the list in
 * hotJobs and hands it to showJobs. The show* methods switch between loading, empty,
 * network-error, service-error and content states by hiding every other panel. The two retry
 * buttons run the same load again.
 */
package com.pelvano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dto.HotJobs;
import com.pelvano.dto.ResponseResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;

import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import com.pelvano.util.ToastHelper;
import com.pelvano.util.Logger;

/**
 * 热门招聘
 */
public class HotJobsActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvHot1;
	private TextView tvHot2;
	private TextView tvHot3;
	private TextView tvHot4;
	private TextView tvHot5;
	private TextView tvHot6;
	
	/**
	 * The four overlay panels. Each show* method hides the others before making its own one
	 * visible.
	 */
	private RelativeLayout loadingLayout;
	private RelativeLayout loadingNullLayout;
	private RelativeLayout loadingServiceTerminalLayout;
	private RelativeLayout loadingNetworkFailtureLayout;
	private Button loadServiceButton, loadButton;
	
	private Button hotWorksButton;
	
	/**
	 * Holds the last list from a successful request so that reshuffling needs no new request. It
	 * stays null until the first response with code 200.
	 */
	private List<HotJobs> hotJobs;
	
	private LoadingDialog progressDialog;
	
	public static void start(BaseActivity activity) {
		activity.startActivity(new Intent(activity, HotJobsActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_jobs);
		initViews();
	}

	private void initViews() {
		titleBar = new TitleBar(activity);
		titleBar.showTitle().setLeftVisible(true).setTitle("热门职位");
		
		progressDialog = new LoadingDialog(activity);
		
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		loadingNullLayout = (RelativeLayout)findViewById(R.id.loading_null);
		loadingServiceTerminalLayout = (RelativeLayout)findViewById(R.id.loading_service_terminal);
		loadingNetworkFailtureLayout = (RelativeLayout)findViewById(R.id.loading_network_failture);
		
		loadServiceButton = (Button) findViewById(R.id.loadServiceBtn);
		loadButton = (Button) findViewById(R.id.loadBtn);
		
		loadServiceButton.setOnClickListener(this);
		loadButton.setOnClickListener(this);
		
		tvHot1 = (TextView)findViewById(R.id.tv_hot1);
		tvHot2 = (TextView)findViewById(R.id.tv_hot2);
		tvHot3 = (TextView)findViewById(R.id.tv_hot3);
		tvHot4 = (TextView)findViewById(R.id.tv_hot4);
		tvHot5 = (TextView)findViewById(R.id.tv_hot5);
		tvHot6 = (TextView)findViewById(R.id.tv_hot6);
		
		hotWorksButton = (Button)findViewById(R.id.btn_hotworks);
		hotWorksButton.setOnClickListener(this);
		
		loadHotJobs();
	}
	
	
	/**
	 * Sends cityId only when a city is saved. Otherwise the request goes out with no parameters.
	 */
	public void loadHotJobs() {
        RequestParams params = new RequestParams();
        if(AppPrefs.getCity()!=null){
            params.add("cityId",String.valueOf(AppPrefs.getCity().getId()));
        }

        // When offline, no request is made: the dialog is dismissed and the network-error panel is
        // shown, whose retry button leads back here.
        if (NetworkUtil.isNetworkAvailable(activity)) {
			progressDialog.show();
			httpClient.request(ServerConfig.buildUrl(ServerConfig.hotskTypeOnePath), params, new HotJobsResponseHandler());
		} else {
			progressDialog.dismiss();
			showNetworkError();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The reshuffle button works only on the cached list and never reloads.
		case R.id.btn_hotworks:
			shuffleAndShowJobs();
			break;
		// Both retry buttons share the same reload path.
		case R.id.loadBtn:
        case R.id.loadServiceBtn:
			loadHotJobs();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shuffles only when there are more than six jobs, since only the first six are ever shown.
	 * For example, with 8 jobs the list is shuffled in place and a new first six is displayed;
	 * with exactly 6 a toast appears instead. Because hotJobs itself is reordered, each later tap
	 * shuffles again from the current order.
	 */
	private void shuffleAndShowJobs(){
		if (hotJobs != null && hotJobs.size() > 6) {
			Collections.shuffle(hotJobs);
			
			// All six labels are hidden first so that showJobs makes each one visible again with a
			// fresh balloon animation.
			tvHot1.setVisibility(View.GONE);
			tvHot2.setVisibility(View.GONE);
			tvHot3.setVisibility(View.GONE);
			tvHot4.setVisibility(View.GONE);
			tvHot5.setVisibility(View.GONE);
			tvHot6.setVisibility(View.GONE);
			showJobs(hotJobs);
		} else {
			ToastHelper.show(activity, "暂无更多数据");
		}
	}
	
	/**
	 * Fills label i with jobs.get(i) for each i below both the list size and six, and ignores any
	 * entries beyond the sixth. For example, with 4 jobs only labels 1–4 are set, while labels 5
	 * and 6 keep whatever state they had before.
	 */
	private void showJobs(List<HotJobs> jobs){
		progressDialog.dismiss();
		
		// A non-empty list shows the content state with the reshuffle button. An empty list shows
		// the empty panel, but the label blocks below still run and do nothing.
		if(jobs!=null && jobs.size()>0){
			showContent();
		}else{
			showEmpty();
		}
		
		// Each block is guarded by the list size, so a short list never indexes past its end.
		if(jobs.size()>0){
				tvHot1.setText(jobs.get(0).getName());
				setJobClickListener(tvHot1, jobs);
				tvHot1.setVisibility(View.VISIBLE);
				tvHot1.setAnimation(AnimationUtils.loadAnimation(this, R.anim.balloon));
		}
		
		if(jobs.size()>1){
				tvHot2.setText(jobs.get(1).getName());
				setJobClickListener(tvHot2, jobs);
				tvHot2.setVisibility(View.VISIBLE);
				tvHot2.setAnimation(AnimationUtils.loadAnimation(this, R.anim.balloon));
		}
		
		if(jobs.size()>2){
				tvHot3.setText(jobs.get(2).getName());
				setJobClickListener(tvHot3, jobs);
				tvHot3.setVisibility(View.VISIBLE);
				tvHot3.setAnimation(AnimationUtils.loadAnimation(this, R.anim.balloon));
		}
		
		if(jobs.size()>3){
				tvHot4.setText(jobs.get(3).getName());
				setJobClickListener(tvHot4, jobs);
				tvHot4.setVisibility(View.VISIBLE);
				tvHot4.setAnimation(AnimationUtils.loadAnimation(this, R.anim.balloon));
		}
		
		if(jobs.size()>4){
				tvHot5.setText(jobs.get(4).getName());
				setJobClickListener(tvHot5, jobs);
				tvHot5.setVisibility(View.VISIBLE);
				tvHot5.setAnimation(AnimationUtils.loadAnimation(this, R.anim.balloon));
		}
		
		if(jobs.size()>5){
				tvHot6.setText(jobs.get(5).getName());
				setJobClickListener(tvHot6, jobs);
				tvHot6.setVisibility(View.VISIBLE);
				tvHot6.setAnimation(AnimationUtils.loadAnimation(this, R.anim.balloon));
		}
	}

    /**
     * The listener gets the whole list, not the label's position.
     */
    private void setJobClickListener(TextView textView, List<HotJobs> jobsList){
		textView.setOnClickListener(new HotJobsClickListener(this,jobsList));
	}

	/**
	 * Posts HotJobsEmptyRunnable to a Handler on the current thread's looper, so it runs after the
	 * current callback returns rather than inside it.
	 */
	protected void onRequestFinished() {
		new Handler().post(new HotJobsEmptyRunnable(this));
	}

	/**
	 * Hides the reshuffle button along with the other panels while the loading panel is visible.
	 */
	protected void showLoading() {
		hotWorksButton.setVisibility(View.GONE);
		loadingNullLayout.setVisibility(View.GONE);
		loadingServiceTerminalLayout.setVisibility(View.GONE);
		loadingNetworkFailtureLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	protected void showEmpty() {
		hotWorksButton.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		loadingServiceTerminalLayout.setVisibility(View.GONE);
		loadingNetworkFailtureLayout.setVisibility(View.GONE);
		loadingNullLayout.setVisibility(View.VISIBLE);
	}

	protected void showNetworkError() {
		hotWorksButton.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		loadingServiceTerminalLayout.setVisibility(View.GONE);
		loadingNullLayout.setVisibility(View.GONE);
		loadingNetworkFailtureLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The only state method that shows the reshuffle button.
	 */
	protected void showContent() {
		loadingLayout.setVisibility(View.GONE);
		loadingNullLayout.setVisibility(View.GONE);
		loadingServiceTerminalLayout.setVisibility(View.GONE);
		loadingNetworkFailtureLayout.setVisibility(View.GONE);
		hotWorksButton.setVisibility(View.VISIBLE);
	}

	protected void showServiceError() {
		loadingLayout.setVisibility(View.GONE);
		loadingNullLayout.setVisibility(View.GONE);
		hotWorksButton.setVisibility(View.GONE);
		loadingNetworkFailtureLayout.setVisibility(View.GONE);
		loadingServiceTerminalLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Passed to httpClient.request. Exactly one of its callbacks handles each request.
	 */
	class HotJobsResponseHandler extends HttpClient.JsonResponseHandler{
		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			progressDialog.dismiss();
			
            try {
	            Gson gson = new Gson();
	            // The type token supplies the full generic type ResponseResult<List<HotJobs>>,
	            // which Gson cannot infer from a class literal because of type erasure.
	            ResponseResult<List<HotJobs>> result = gson.fromJson(content, new HotJobsListToken(this).getType());
	            Logger.log("hot jobs::", content);
	            // A code other than 200 only shows codeInfo as a toast and leaves the panels and
	            // the cached list unchanged.
	            if (result.getCode() == 200) {
					List<HotJobs> jobs = result.getData();
					hotJobs = jobs;
					showJobs(jobs);
				} else {
					Toast.makeText(activity, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}

            } catch (Exception e) {
            	e.printStackTrace();
                showEmpty();
            } finally {
                onRequestFinished();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String content, Throwable throwable) {
			// A transport failure only dismisses the dialog and leaves the current panels
			// unchanged.
			onRequestFinished();
			progressDialog.dismiss();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String content) {
			// A forced update shows the upgrade dialog and the empty panel instead of any job
			// data.
			new UpgradeDialog(activity).showDialog();
			showEmpty();
			onRequestFinished();
			progressDialog.dismiss();
		}
		
	}
}
