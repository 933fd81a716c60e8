/*
 * Confirms and submits a quick signup for one job. onCreate copies the job's details from the
 * intent into the text views and shows the code field only when the intent flags that a code is
 * required. Tapping the signup text calls submitSignup, which posts the job id, the user id and
 * the optional code. SignupResponseHandler closes the screen on success, sends the user to login
 * for certain codes and otherwise shows the server's message.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvano.dto.ResponseResult;
import com.pelvano.reg.LoginActivity;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.Logger;
import com.pelvano.util.NetworkUtil;
import com.pelvano.view.ClearEditText;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class Act_ExpressSignup extends BaseActivity implements View.OnClickListener{
	
	private Context context;
	/**
	 * Both values come from the intent, and a missing extra gives 0; fCodeRequired counts as on
	 * only when it equals 1.
	 */
	private int jobId, fCodeRequired;
	private HttpClient http;
	private TextView corpText, jobNameText, payText, workDateText, workPeriodText, addressText, fCodeHintText;
	private ClearEditText fCodeEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_express_signup);
		context = this;
		http = new HttpClient();
		jobId = getIntent().getIntExtra("jobId", 0);
		String jobName = getIntent().getStringExtra("jobName");
		String corpName = getIntent().getStringExtra("corpName");
		String pay = getIntent().getStringExtra("pay");
		String address = getIntent().getStringExtra("address");
		String jobDate = getIntent().getStringExtra("jobDate");
		String jobTime = getIntent().getStringExtra("jobTime");
		fCodeRequired = getIntent().getIntExtra("isFCode", 0);
		
		LinearLayout backLayout = (LinearLayout)findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		
		corpText = (TextView)findViewById(R.id.corpTV);
		jobNameText = (TextView)findViewById(R.id.jobNameTV);
		payText = (TextView)findViewById(R.id.payTV);
		workDateText = (TextView)findViewById(R.id.workDateTV);
		workPeriodText = (TextView)findViewById(R.id.workPeriodTV);
		addressText = (TextView)findViewById(R.id.workAddressTV);
		fCodeHintText = (TextView)findViewById(R.id.fcodeHintTV);
		fCodeEdit = (ClearEditText)findViewById(R.id.fcodeET);
		TextView signupText = (TextView)findViewById(R.id.signupTV);
		signupText.setOnClickListener(this);
		
		corpText.setText(corpName);
		jobNameText.setText(jobName);
		payText.setText(pay);
		workDateText.setText(jobDate);
		workPeriodText.setText(jobTime);
		addressText.setText(address);
		
		// The code views keep the visibility the layout declares unless the flag is 1.
		if(fCodeRequired == 1){
			fCodeHintText.setVisibility(View.VISIBLE);
			fCodeEdit.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backLayout:
			finish();
			break;
		case R.id.signupTV:
			submitSignup();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.e("Act_ExpressSignup", "onDestroy");
	}

	private void goToLogin(int requestCode){
		Intent intent = new Intent(context, LoginActivity.class);
		// Passed to LoginActivity under returnActivity; the request code given here comes back to
		// this activity when login ends.
		intent.putExtra("returnActivity", "Act_ExpressDetail.class");
		startActivityForResult(intent, requestCode);
	}
	
	private void submitSignup(){
		// Offline taps do nothing and show no message.
		if(!NetworkUtil.isNetworkAvailable(getApplicationContext())){
			return;
		}
		RequestParams params = new RequestParams();
		params.add("jobId", String.valueOf(jobId));
		// The user id is read from AppPrefs at tap time, not when the screen was created.
		params.add("stuId", String.valueOf(AppPrefs.getUserId()));
		if(fCodeRequired == 1){
			// The code is trimmed and sent even when empty.
			String fcode = fCodeEdit.getText().toString().trim();
			params.add("fCode", fcode);
		}
		
		String url = ServerConfig.buildUrl(ServerConfig.expressJobRegiInsertPath);
		http.post(url, params, new SignupResponseHandler());
	}
	
	class SignupResponseHandler extends HttpClient.JsonResponseHandler{

		private SignupResponseHandler() {}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			try{
				com.google.gson.Gson gson = new com.google.gson.Gson();
				Type returnType = new SignupResultTypeToken(this).getType();
				ResponseResult<String> response = gson.fromJson(content, returnType);
				Logger.log("baoming::", content);
				int errorCode = response.getCode();
				switch(errorCode){
				// A success toast is shown and the screen closes.
				case 200:
					Toast.makeText(context, "报名成功！", Toast.LENGTH_SHORT).show();
					finish();
					break;
				// Codes 302, 303 and 304 take one path: they open login with request code 3.
				case 302:
				case 303:
				case 304:
					goToLogin(3);
					break;
				// Any other code shows the server's codeInfo text.
				default:
					Toast.makeText(getApplicationContext(), response.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String content) {}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {}
		
	}
	
}
