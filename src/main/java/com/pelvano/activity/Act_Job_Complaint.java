/*
 * Lets a user write a complaint about a job and posts the text with the "id" intent extra to the
 * server. bindViews wires the back and submit buttons and a text watcher; submitComplaint
 * validates the input and posts it, and ComplaintHandler closes the screen on most outcomes or
 * sends the user to log in, after which onActivityResult submits again.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.NetworkUtil;
import com.pelvano.reg.LoginActivity;
import com.pelvano.session.UpgradeDialog;

import org.apache.http.Header;

public class Act_Job_Complaint extends BaseActivity implements View.OnClickListener{
	private Context context;
	private EditText contentInput;
	private Button submitButton;
	private String reportContent;
	public int maxLength = 500;
	TextView totalView;
	/**
	 * Read from the "id" intent extra (0 if absent) and sent as the "id" parameter.
	 */
	private int complaintId;

	private final String pageName = "ActReportWork";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_job_complaint);
		
		if(getIntent()!=null){
			complaintId = getIntent().getIntExtra("id", 0);
		}
		// A saved id overrides the intent's id; the saved text goes into reportContent only, not
		// back into the input field.
		if(savedInstanceState != null){
			complaintId = savedInstanceState.getInt("id");
			reportContent = savedInstanceState.getString("reportContent");
		}
		context=this;
		bindViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	private void bindViews(){
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.backLayout);
		contentInput = (EditText) findViewById(R.id.et_options);
		submitButton = (Button) findViewById(R.id.btn);
		totalView=(TextView)findViewById(R.id.tv_total);
		contentInput.addTextChangedListener(new ContentWatcher(this));
		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backLayout:
				finish();
				break;
			case  R.id.btn:
				submitComplaint();
				break;
		}
	}
	
	private void submitComplaint() {
		// validateInput runs first and fills reportContent; the network check happens only for
		// non-empty input, and offline nothing is sent and no message is shown.
		if(validateInput() && NetworkUtil.isNetworkAvailable(context)){
			HttpClient httpClient = new HttpClient();
			RequestParams params = new RequestParams();
			// The text is trimmed only here, when it is sent.
			params.add("content",reportContent.trim());
			params.add("id", String.valueOf(complaintId));
			httpClient.post(ServerConfig.buildUrl(ServerConfig.jobRegiInsertComplaintPath), params,new ComplaintHandler());
		}
	}
	
	/**
	 * Copies the current input into reportContent as a side effect and rejects only an empty
	 * string.
	 */
	private boolean validateInput() {
		reportContent=contentInput.getText().toString();
		if(TextUtils.isEmpty(reportContent)){
			Toast.makeText(context, "输入为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	/**
	 * Request code 1 matches the case in onActivityResult that resubmits after login.
	 */
	private void redirectToLogin() {
		Intent intent = new Intent(context,LoginActivity.class);
		intent.putExtra("returnActivity", "Act_MyShortWork.class");
		startActivityForResult(intent, 1);
	}
	
	class ComplaintHandler extends HttpClient.JsonResponseHandler {
		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String content) {
			new UpgradeDialog(Act_Job_Complaint.this).showDialog();
			finish();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			try {
				ResponseResult result = (ResponseResult) new com.google.gson.Gson().fromJson(content,new ComplaintResultType(this).getType());
				int code = result.getCode();
				// 200 and 440 show their own toasts and close the screen; 302, 303 and 304 go to
				// login; any other code shows the server's codeInfo and closes.
				if (code == 200) {
					Toast.makeText(context, "投诉成功", Toast.LENGTH_SHORT).show();
					finish();
				} else if (code == 302 || code == 303 || code == 304) {
					redirectToLogin();
				} else if(code==440){
					Toast.makeText(context, "您已经投诉过该职位", Toast.LENGTH_LONG).show();
					finish();
				} else{
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String content,Throwable t) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Null data is compared as an empty string, so nothing is resubmitted.
			if ("success".equals(data!=null?data.getStringExtra("login"):"")) {
				submitComplaint();
			}
			break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("id", this.complaintId);
		// Saves the live text from the input field rather than reportContent, which may be older.
		outState.putString("reportContent", contentInput.getText().toString());
	}
}
