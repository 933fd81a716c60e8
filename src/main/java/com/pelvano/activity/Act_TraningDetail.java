/*
 * Shows one training passed in through the intent and lets the user sign up for it. onCreate reads
 * the training under "train_detail" and fills the text views. The sign-up button calls signUp
 * directly when a user id is stored and the network is up; otherwise startLogin opens the login
 * screen with request code 1. onActivityResult calls signUp only when that login returns a "login"
 * extra equal to "success". signUp reads the user id and access token from AppPrefs at the moment
 * it runs.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.dto.TrainingResult;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.DateUtils;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.AppPrefs;
import com.pelvano.reg.LoginActivity;

/**
 * 培训的详情界面
 * 
 *
 */
public class Act_TraningDetail extends BaseActivity implements View.OnClickListener {
	Context context;
	private TrainingResult training;
	private final String pageName = "Act_TraningDetail";

	final void startLogin() {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("returnActivity", "Act_TrainingDetail.class");
		// Request code 1 is the only code onActivityResult acts on.
		startActivityForResult(intent, 1);
	}

	/**
	 * 报名
	 */
	private void signUp() {
		HttpClient client = new HttpClient();
		RequestParams params = new RequestParams();
		// Both ids are sent as strings: the user id by string concatenation, and the lecture id
		// from the training read in onCreate.
		params.add("stuId", AppPrefs.getUserId() + "");
		params.add("lectureId", String.valueOf(training.getId()));
		client.setToken(AppPrefs.getAccessToken());
		client.get(ServerConfig.buildUrl(ServerConfig.trainingSignupPath), params,
				new TrainingDetailCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			// 如果登录成功，则直接报名
			String loginResult = data == null ? "" : data
					.getStringExtra("login");
			if ("success".equals(loginResult)) {
				signUp();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.training_detail_signup_btn:
			// A user who has an id but no network is also sent to login, not only a user whose id
			// is 0.
			if (AppPrefs.getUserId() != 0 && NetworkUtil.isNetworkAvailable(context)) {
				signUp();
			}
			else {
				startLogin();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_training_detail);

		context = this;
		
		Intent intent = getIntent();
		training = (TrainingResult) intent.getSerializableExtra("train_detail");

		((LinearLayout) findViewById(R.id.layout_back))
				.setOnClickListener(this);

		RelativeLayout trainingBriefLayout = (RelativeLayout) findViewById(R.id.training_detail_momentary_layout);
		// 标题
		TextView titleTxt = (TextView) trainingBriefLayout
				.findViewById(R.id.tv_pending_job_name);
		// 地点
		TextView locationText = (TextView) trainingBriefLayout
				.findViewById(R.id.pendingjob_abstract_location_text);
		// 时间
		TextView timeText = (TextView) trainingBriefLayout
				.findViewById(R.id.tv_work_date);

		TextView lecturerText = (TextView) trainingBriefLayout
				.findViewById(R.id.pendingjob_abstract_employer_text);

		// 训练内容
		TextView detail = (TextView) findViewById(R.id.training_detail_train_rule_detail);
		TextView lecturerDesc = (TextView) findViewById(R.id.training_detail_employer_rule_detail);

		titleTxt.setText(training.getTitle());
		locationText.setText(training.getAddress());
		// The lecture time is narrowed to int before formatting, so the value must fit in an int.
		timeText.setText(DateUtils.format((int) training.getLectureTime(), DateUtils.DateFormat.FORMAT_YYYY_MM_dd));
		lecturerText.setText(training.getLecturer());
		// An empty lecturer description is replaced by a fixed placeholder. Both branches start
		// with the same two leading characters.
		if ("".equals(training.getLecturerDesc())) {
			lecturerDesc.setText("\u3000\u3000\u6682\u65e0");
		}
		else {
			lecturerDesc.setText("\u3000\u3000" + training.getLecturerDesc());
		}

		String ap = training.getBody();
		// The body follows the same rule: empty text becomes the placeholder before the shared
		// prefix is added.
		if ("".equals(ap)) {
			ap = "\u6682\u65e0";
		}
		detail.setText("\u3000\u3000" + ap);

		// 报名
		((Button) findViewById(R.id.training_detail_signup_btn))
				.setOnClickListener(this);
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
