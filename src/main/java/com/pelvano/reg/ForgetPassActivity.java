/*
 * Resets a forgotten login password in three steps on a single layout: request an SMS code for a
 * phone number, check that code with the server, then submit a new password. The field step
 * records which of the three LinearLayouts is in use, and each server callback hides all three and
 * reveals the next one. onKeyDown walks the same steps backwards. Each request goes through
 * HttpClient with its own JsonResponseHandler inner class, which dismisses progressDialog and
 * parses a ResponseResult in which code 200 means success. A successful reset opens LoginActivity
 * and closes this screen.
 */
package com.pelvano.reg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dto.ResponseResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.HttpClient;
import com.pelvano.util.InputValidator;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.PasswordEncoder;
import com.pelvano.util.ProgressDialogHelper;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;

import org.apache.http.Header;
import com.pelvano.util.ToastHelper;

public class ForgetPassActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Current step: 0 is the phone step, 1 the code step and 2 the password step. The success
	 * callbacks set it and onKeyDown reads it to decide where Back goes.
	 */
	int step=0;
	private Context context;
	private EditText phoneEdit;
	private EditText vercodeEdit;
	private EditText inviteCodeEdit;
	private EditText passEdit;
	private EditText confirmPassEdit;
	
	private Button phoneNextButton;
	private Button vercodeNextButton;
	private Button confirmButton;
	private TextView vercodeText;

	LinearLayout phoneLayout;
	LinearLayout vercodeLayout;
	private LinearLayout passLayout;

	/**
	 * Filled from the input fields on every click; register also stores here the phone and
	 * password it submitted.
	 */
	private String phone;
	private String vercode;
	/**
	 * Countdown length in seconds, which the constructor turns into 120 * 1000 = 120000 ms with a
	 * 1000 ms tick.
	 */
	private final int countdownSeconds=120;
	private LoadingDialog progressDialog;
	private CountDownTimer countDownTimer;
	private String password;
	
	public ForgetPassActivity(){
		// Built in the constructor so it exists before any click. countdownSeconds is a constant
		// initialised before this body runs, so the timer gets the full 120 s.
		countDownTimer=new ForgetPassCountDownTimer(this, countdownSeconds*1000, 1000);	
	}

	// Lets the countdown timer update the verification code label
	static void updateCountdown(ForgetPassActivity activity, int countdown) {
		// Delegates to the instance method so every label change goes through the three cases in
		// showCountdown.
		activity.showCountdown(countdown);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shares its layout with registration; initViews hides the invite code field, which this
		// flow never reads.
		this.setContentView(R.layout.register_phone);
		 context=this;
		// loadingDialog belongs to the base class, while the steps of this screen show and dismiss
		// progressDialog instead.
		this.loadingDialog=new ProgressDialogHelper(context);
 
		

		initViews();
		progressDialog = new LoadingDialog(activity);
	 
	}

	private void initViews() {
		this.titleBar = new TitleBar(activity);
		titleBar
		.showTitle()
		.setLeftVisible(true)
		.setTitle("忘记密码")
		.setLeftClickListener(
				new ForgetPassNavListener(this));
		phoneEdit=(EditText)findViewById(R.id.et_reg_phone);
		vercodeEdit=(EditText)findViewById(R.id.et_reg_vercode);
		vercodeText=(TextView)findViewById(R.id.tv_vercode);
		phoneNextButton=(Button)findViewById(R.id.regPhoneNext);
		phoneNextButton.setOnClickListener(this);
		vercodeText.setOnClickListener(this);
		vercodeNextButton=(Button)findViewById(R.id.btn_regVercode_next);
		vercodeNextButton.setOnClickListener(this);
		inviteCodeEdit=(EditText)findViewById(R.id.et_reg_inviteCode);
		// Hidden because the reset request sends only the phone, the new password and the code.
		inviteCodeEdit.setVisibility(View.GONE);
		confirmPassEdit=(EditText)findViewById(R.id.et_reg_confirmPass);
		passEdit=(EditText)findViewById(R.id.et_reg_pass);
		confirmButton=(Button)findViewById(R.id.btn_reg_comfirm);
		confirmButton.setOnClickListener(this);
		
		
		phoneLayout=(LinearLayout)findViewById(R.id.ll_reg_phone);
		vercodeLayout=(LinearLayout)findViewById(R.id.ll_reg_vercode);
		passLayout=(LinearLayout)findViewById(R.id.ll_reg_pass);

	}

	@Override
	public void onClick(View v) {
		// Both values are re-read on every click, so register receives whatever the phone and code
		// fields hold at that moment. Hiding a layout keeps the text of its fields.
		phone=phoneEdit.getText().toString().trim();  
		vercode=vercodeEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.regPhoneNext:
			sendVercode(phone,false);
			break;
		case R.id.tv_vercode:
			// Tapping the code label resends the code without the progress dialog and starts the
			// countdown.
			sendVercode(phone,true);
			break;
		case R.id.btn_regVercode_next:
			verifyVercode(vercodeEdit.getText().toString().trim());
			break;
		case R.id.btn_reg_comfirm:
			register(phone,vercode);
			
			break;
		}


	}

	private void register(String phone,String vercode) {
		// Shown first and dismissed on each early return below; otherwise ResetPassCallback
		// dismisses it.
		progressDialog.show();
		String password=passEdit.getText().toString().trim();
		String confirmPass=confirmPassEdit.getText().toString().trim();
		if(!NetworkUtil.isNetworkAvailable(context)){
			progressDialog.dismiss();
			ToastHelper.show(activity, "网络不可用，请检查您的网络设置");
			return ;
		}
		// Both fields must pass the password rule on their own before they are compared. The
		// checks run on trimmed text, so leading or trailing spaces never reach the server.
		if(!InputValidator.isValidPassword(password)  || !InputValidator.isValidPassword(confirmPass)){
			ToastHelper.show(activity, "密码格式有误");
			progressDialog.dismiss();
			return;
		}
		if(!password.equals(confirmPass)){
			ToastHelper.show(activity, "确认密码和原密码不一样");
			progressDialog.dismiss();
			return;
		}
		MobclickAgent.onEvent(context, "register");	
		HttpClient httpClient=new HttpClient();
		 RequestParams params = new RequestParams();
		 params.add("phone", phone);
		 // Only the encoded form is sent; the plain text is kept in the field password.
		 params.add("newLoginPassword", PasswordEncoder.encode(password));
		 params.add("captcha", vercode);
		 this.phone=phone;
		 this.password=password;
		 // Asynchronous: the method returns at once and the outcome arrives in ResetPassCallback.
		 httpClient.request(ServerConfig.buildUrl(ServerConfig.updateLoginPassword2Path), params, new ResetPassCallback());
		
		
	}
	/**
	 * On code 200 it opens LoginActivity and finishes; on other codes it shows the server's
	 * codeInfo. A parse exception shows a generic failure toast.
	 */
	class ResetPassCallback extends HttpClient.JsonResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable arg3) {
			Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String responseString) {
			new UpgradeDialog(activity).showDialog();
			progressDialog.dismiss();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			progressDialog.dismiss();
			try {
				Gson gson = new Gson();
				ResponseResult result = gson.fromJson(responseString,new ForgetPassSubmitToken(this).getType());
				if (result.getCode() == 200) {
					Toast.makeText(context,"重置密码成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
					// Finishing takes this screen off the back stack, so Back from the login
					// screen does not return to the reset steps.
					finish();
				}else {
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "重置密码失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Checks the phone and code format locally before asking the server. The phone is read again
	 * from its field, not from the field phone.
	 */
	private void verifyVercode(String vercode) {
		this.progressDialog.show();
		String phone = phoneEdit.getText().toString().trim();

		if (!InputValidator.isValidPhone(phone)) {
			Toast.makeText(context, "手机格式有误", Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
			return;
		}
		if (!InputValidator.isValidVercode(vercode)) {
			progressDialog.dismiss();
			Toast.makeText(context, "验证码格式有误", Toast.LENGTH_SHORT).show();
			return;
		}
		if(NetworkUtil.isNetworkAvailable(context)){
			HttpClient httpClient=new HttpClient();
			RequestParams params = new RequestParams();
			params.add("captcha", vercode);
			params.add("phone", phone);
			httpClient.request(ServerConfig.buildUrl(ServerConfig.checkCaptchaPath), params, new VerifyCodeCallback());			
		} else {
			progressDialog.dismiss();
			Toast.makeText(context, "网络不可用，请检查您的网络设置", Toast.LENGTH_SHORT).show();
		}
		
	}
	/**
	 * On code 200 it moves to step 2 and shows the password layout; other codes show codeInfo. A
	 * parse exception is only logged, leaving the step unchanged with the dialog already
	 * dismissed.
	 */
	class VerifyCodeCallback extends HttpClient.JsonResponseHandler {

		
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable arg3) {
			Toast.makeText(context,
					"连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String responseString) {
			new UpgradeDialog(activity).showDialog();
			progressDialog.dismiss();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			progressDialog.dismiss();
			try {
				Gson gson = new Gson();
				ResponseResult result = gson.fromJson(responseString,new ForgetPassVerifyToken(this).getType());
				if (result.getCode() == 200) {
					//step 2
					Toast.makeText(context, "验证通过", Toast.LENGTH_SHORT).show();
					hideLayouts();
					passLayout.setVisibility(View.VISIBLE);
					step = 2;
				} else {
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}

	}

	/**
	 * flag is false for the Next button, which shows the progress dialog. It is true for the
	 * resend label, which skips the dialog but starts the countdown.
	 */
	private void sendVercode(String phone,boolean flag){
		if(!flag){
			progressDialog.show();
		}
		if (!InputValidator.isValidPhone(phone)) {
			progressDialog.dismiss();
			Toast.makeText(context, "手机号输入有误", Toast.LENGTH_SHORT).show();
			return;
		}
		if(NetworkUtil.isNetworkAvailable(context)){
			// Blocks repeated taps on Next while the request is pending. SendCodeCallback
			// re-enables it on failure and in each outcome of onSuccess.
			phoneNextButton.setClickable(false);
			HttpClient httpClient=new HttpClient();

			RequestParams params = new RequestParams();
			params.add("phone", phone);
			httpClient.request(ServerConfig.buildUrl(ServerConfig.captchaPath), params, new SendCodeCallback());
		} else {
			progressDialog.dismiss();
			Toast.makeText(context, "网络不可用，请检查您的网络设置", Toast.LENGTH_SHORT).show();
			return;
		}
		// The countdown starts once the request is queued, not when the server confirms. An
		// invalid phone or missing network returns earlier, so then no countdown runs.
		if(flag){
			countDownTimer.start();		
		}

	}
	/**
	 * On code 200 it advances to step 1 and shows the code layout. Any other result leaves the
	 * step as it was.
	 */
	class SendCodeCallback extends HttpClient.JsonResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable arg3) {
			Toast.makeText(context,"连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();
			phoneNextButton.setClickable(true);
			progressDialog.dismiss();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String responseString) {
			new UpgradeDialog(activity).showDialog();
			progressDialog.dismiss();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			progressDialog.dismiss();
			try {
				Gson gson = new Gson();
				ResponseResult result = gson.fromJson(responseString,new ForgetPassSendCodeToken(this).getType());
				if (result.getCode() == 200) {
					Toast.makeText(context, "已发送验证码，请注意查收短信", Toast.LENGTH_SHORT).show();
					hideLayouts();
					vercodeLayout.setVisibility(View.VISIBLE);
					step=1;//step1
					phoneNextButton.setClickable(true);
				} else {
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
					phoneNextButton.setClickable(true);
				}

			} catch (Exception e) {
				e.printStackTrace();
				phoneNextButton.setClickable(true);
				Toast.makeText(context, "发送验证码失败，请稍候再试", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Called before one step's layout is made visible, so exactly one of the three remains shown.
	 */
	final void hideLayouts() {
		phoneLayout.setVisibility(View.GONE);
		vercodeLayout.setVisibility(View.GONE);
		passLayout.setVisibility(View.GONE);
	}


	/**
	 * Back moves one step backwards and only leaves the screen from step 0. Other keys go to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here: returning true keeps the default handling from closing the
		// screen on steps 1 and 2.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(step==1){
				hideLayouts();
				step=0;
				phoneLayout.setVisibility(View.VISIBLE);
			}else if(step==2){
				hideLayouts();
				step=1;
				vercodeLayout.setVisibility(View.VISIBLE);
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Example: 45 shows "等待45秒" and blocks taps, 0 re-enables the label with the resend text, and
	 * a negative value restores the initial get-code text. The null check covers calls made before
	 * initViews has found the view.
	 */
	void showCountdown(int countdown) {
		if(vercodeText!=null){
			if (countdown < 0) {
				vercodeText.setClickable(true);
				vercodeText.setText(context.getString(R.string.get_vercode));
			}else if(countdown == 0){
				vercodeText.setClickable(true);
				vercodeText.setText(context.getString(R.string.reSendVerCode));
			} else {
				vercodeText.setClickable(false);
				vercodeText.setText("等待" + countdown + "秒");
			}

		}
	}

}
