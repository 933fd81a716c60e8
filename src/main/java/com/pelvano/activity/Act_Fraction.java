/*
 * Points screen showing the current user's check-in count and score, with a check-in action and
 * links to the list, event and show screens. loadScore and checkin both send a GET with the access
 * token and stuId; the score handler shows and stores the score, and the check-in handler reloads
 * it. Codes 302, 303 and 304 send the user to login with request 1 (reload) or 2 (check in again),
 * and onActivityResult repeats that call on "success". Other codes toast the server's message, and
 * a parse failure toasts a fixed failure text.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.dto.ResponseResult;
import com.pelvano.dto.ScoreResult;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.ToastHelper;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.AppPrefs;
import com.pelvano.reg.LoginActivity;

import org.apache.http.Header;

public class Act_Fraction extends BaseActivity implements View.OnClickListener{
	
	TextView checkinText;//签到
	TextView scoreText;//我的积分
	private RelativeLayout listLayout;
	private RelativeLayout eventLayout;
	private RelativeLayout showLayout;
	private final String pageName = "FractionActivity";
	
	Context context;
	
	private class ScoreResponseHandler extends BaseJsonRequestResponseHandler{

		@Override
		protected Context getContext() {
			return context;
		}

		/*200 显示积分，302/303/304 登录后再加载*/
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			try {
				ResponseResult<ScoreResult> result = new Gson().fromJson(responseString,
						new TypeToken<ResponseResult<ScoreResult>>() {
						}.getType());
				int code = result.getCode();
				if (code == 200) {
					showScore(result.getData());
				} else if (code == 302 || code == 303 || code == 304) {
					gotoLogin(1);
				} else {
					ToastHelper.show(context, result.getCodeInfo());
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastHelper.show(context, "积分加载失败");
			}
		}
		
	}
	
	private class FractionCheckinResponseHandler extends BaseJsonRequestResponseHandler{

		@Override
		protected Context getContext() {
			return context;
		}

		/*200 重新加载积分，302/303/304 登录后再签到*/
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			try {
				ResponseResult<Object> result = new Gson().fromJson(responseString,
						new TypeToken<ResponseResult<Object>>() {
						}.getType());
				int code = result.getCode();
				if (code == 200) {
					// A successful check-in reloads the score so the new count and total appear.
					loadScore();
				} else if (code == 302 || code == 303 || code == 304) {
					gotoLogin(2);
				} else {
					ToastHelper.show(context, result.getCodeInfo());
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastHelper.show(context, "签到失败");
			}
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mine_fraction);
		context = this;
		LinearLayout backLayout = (LinearLayout)findViewById(R.id.back_btn);
		backLayout.setOnClickListener(this);
		
		RelativeLayout checkLayout = (RelativeLayout)findViewById(R.id.checkin_layout);
		TextView checkinBtn = (TextView)findViewById(R.id.check_btn);
		checkinText = (TextView)findViewById(R.id.check_text);
		scoreText = (TextView)findViewById(R.id.fraction_value);
		listLayout = (RelativeLayout)findViewById(R.id.list_layout);
		eventLayout = (RelativeLayout)findViewById(R.id.event_layout);
		showLayout = (RelativeLayout)findViewById(R.id.show_layout);
		
		checkLayout.setOnClickListener(this);
		checkinBtn.setOnClickListener(this);
		listLayout.setOnClickListener(this);
		eventLayout.setOnClickListener(this);
		showLayout.setOnClickListener(this);
		
		loadScore();
	}
	
	/*跳转登录，登录结果在onActivityResult中处理*/
	void gotoLogin(int requestCode){
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("returnActivity", "Act_Fraction.class");
		startActivityForResult(intent, requestCode);
	}
	
	/*显示签到次数和积分，并保存积分*/
	void showScore(ScoreResult result){
		int checkin = result.getCheckin();
		checkinText.setText(String.valueOf(checkin));
		int score = result.getScore();
		scoreText.setText(String.valueOf(score));
		// The latest score is also kept in AppPrefs.
		AppPrefs.setScore(score);
	}
	
	/*加载积分*/
	private void loadScore(){
		// Without network nothing is sent and no message is shown.
		if(NetworkUtil.isNetworkAvailable(context)){
			HttpClient client = new HttpClient();
			client.setToken(AppPrefs.getAccessToken());
			RequestParams params = new RequestParams();
			int studentId = AppPrefs.getUserId();
			params.add("stuId", String.valueOf(studentId));
			client.get(ServerConfig.buildUrl(ServerConfig.scorePath), params, new ScoreResponseHandler());
		}
	}
	
	/*签到*/
	private void checkin(){
		if(NetworkUtil.isNetworkAvailable(context)){
			HttpClient client = new HttpClient();
			client.setToken(AppPrefs.getAccessToken());
			RequestParams params = new RequestParams();
			int studentId = AppPrefs.getUserId();
			params.add("stuId", String.valueOf(studentId));
			// Check-in is sent as a GET with the same stuId and token as loadScore.
			client.get(ServerConfig.buildUrl(ServerConfig.scoreCheckinPath), params, new FractionCheckinResponseHandler());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Starts as "" so a result without data fails the "success" check and nothing is retried.
		String loginResult = "";
		if(data != null){
			//获取登录结果
			loginResult = data.getStringExtra("login");
		}
		switch(requestCode){
		case 1://检查登录情况后，回来后要加载积分
			if("success".equals(loginResult)){
				loadScore();
			}
			break;
		case 2://登录以后才能提交
			if("success".equals(loginResult)){
				checkin();
			}
			break;
		default:break;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		// The button and its whole row both trigger check-in.
		case R.id.check_btn:
		case R.id.checkin_layout:
			checkin();//签到，检测登录，登陆成功后checkin();
			break;
		case R.id.list_layout:
			startActivity(new Intent(context, Act_FractionList.class));
			break;
		case R.id.event_layout:
			startActivity(new Intent(context, Act_FractionEvent.class));
			break;
		case R.id.show_layout:
			startActivity(new Intent(context, Act_FractionShow.class));
			break;
		}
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
