/*
 * Menu screen whose five text entries open the dynamics, hot jobs, recommended jobs, points and
 * training screens. The points screen needs a login: with user id 0 it starts LoginActivity with
 * request code 1, and onActivityResult opens points only when the returned "login" extra is
 * "success". Umeng page tracking runs in onResume and onPause.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelvano.util.AppPrefs;
import com.pelvano.reg.LoginActivity;

public class Act_Discovery extends BaseToolbarActivity implements View.OnClickListener{
	
	private TextView dynamicText;
	private TextView hotJobText;
	private TextView recommendJobText;
	private TextView fractionText;
	private TextView trainingText;
	private final String pageName = "ActDiscovery";
	
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_discovery);
		context = this;
		
		dynamicText = (TextView)findViewById(R.id.dynamic_text);
		hotJobText = (TextView)findViewById(R.id.hot_job_text);
		recommendJobText = (TextView)findViewById(R.id.recommend_job_text);
		fractionText = (TextView)findViewById(R.id.fraction_text);
		trainingText = (TextView)findViewById(R.id.training_text);
		
		dynamicText.setOnClickListener(this);
		hotJobText.setOnClickListener(this);
		recommendJobText.setOnClickListener(this);
		fractionText.setOnClickListener(this);
		trainingText.setOnClickListener(this);
	}
	
	/*查看我的积分详情*/
	private void openFraction(){
		Intent intent = new Intent(context, Act_Fraction.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Starts as "" so a result with no data simply fails the "success" check.
		String loginResult = "";
		if(data != null){
			//获取登录结果
			loginResult = data.getStringExtra("login");
		}
		switch(requestCode){
		// Request code 1 is the one passed to startActivityForResult in onClick.
		case 1://登录成功后，打开积分页面
			if("success".equals(loginResult)){
				openFraction();
			}
			break;
		default:break;
		}
		
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// There is no default case; clicks on other views are ignored.
		switch(v.getId()){
		case R.id.dynamic_text:
			intent = new Intent(context, ActDis_Dynamic.class);
			startActivity(intent);
			break;
		case R.id.hot_job_text:
			intent = new Intent(context, HotJobsActivity.class);
			startActivity(intent);
			break;
		case R.id.recommend_job_text:
			intent = new Intent(context, Act_RecommendJob.class);
			startActivity(intent);
			break;
		case R.id.fraction_text:
			//登录后才能查看积分
			if(AppPrefs.getUserId() != 0){
				openFraction();
			}else{
				intent = new Intent(context, LoginActivity.class);
				intent.putExtra("returnActivity", "Act_Discovery");
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.training_text:
			intent = new Intent(context, Act_Training.class);
			startActivity(intent);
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
