/*
 * Registers an account and then signs it in automatically. submitRegister checks phone,
 * verification code, password, optional recommend code and the agreement box, and reports only the
 * first failure. requestRegister posts these with device and location data and saves phone and
 * password in fields. RegisterCodeHandler answers code 200 by calling requestLogin with those
 * saved values, and RegisterLoginHandler passes the returned profile to onLoginSuccess, which
 * stores it and opens the main screen.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.location.LocationHolder;
import com.pelvano.dto.LoginResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.HttpClient;
import com.pelvano.util.HttpClient.ResponseCallback;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ScreenUtil;
import com.pelvano.util.ProgressDialogHelper;
import com.pelvano.util.InputValidator;
import com.pelvano.util.PasswordEncoder;
import com.pelvano.util.AppPrefs;
import com.pelvano.view.EditVerCode;
import com.pelvano.view.ResPwdEditText;

import org.apache.http.Header;

/**
 * 用户注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private TextView agreementText;
	private CheckBox agreementCheck;
	private EditVerCode verCodeView;
	private EditText verCodeEdit;
	private ResPwdEditText passwordEdit;
	private EditText recommendCodeEdit;
	private Button registerButton;
	/**
	 * Set by requestRegister just before the request and read by RegisterCodeHandler, which has
	 * only the response, to sign in after registering.
	 */
	private String  phone;
	private String  password ;

	private Context context;

	/** 统计页面名 */
	private final String pageName = "RegisterActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register);
		context = this;
		loadingDialog = new ProgressDialogHelper(context);
		bindViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	/**
	 * 绑定界面组件
	 */
	private void bindViews() {

		verCodeView = (EditVerCode) findViewById(R.id.myView);
		verCodeEdit = (EditText) findViewById(R.id.et_vercode);
		passwordEdit = (ResPwdEditText) findViewById(R.id.et_pwd);
		registerButton = (Button) findViewById(R.id.btn_register);
		LinearLayout backBt = (LinearLayout) findViewById(R.id.backLayout);
		agreementText = (TextView) findViewById(R.id.tv_agreement);
		agreementCheck = (CheckBox) findViewById(R.id.cb_agreement);
		registerButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		backBt.setOnClickListener(this);
		// Gets no listener; it is only read when registering.
		recommendCodeEdit = (EditText) findViewById(R.id.et_remmendCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.tv_agreement:
			openAgreement();
			break;
		case R.id.btn_register:
			submitRegister();
			break;
		}
	}

	private void submitRegister() {

		String phone = verCodeView.getText().toString().trim();
		String vercode = verCodeEdit.getText().toString().trim();
		String pwd = passwordEdit.getPasswordText().toString().trim();
		boolean agreementChecked = agreementCheck.isChecked();
		// Unlike the other inputs this is not trimmed, so " " is not empty and goes to
		// InputValidator.isValidPhone.
		String  recommendCode =recommendCodeEdit.getText().toString();
		
		// Checks run in the order phone, code, password, recommend code, agreement; the first
		// three failures also move focus to the field at fault.
		if (!"".equals(phone) && InputValidator.isValidPhone(phone)) {
			if (!"".equals(vercode) && InputValidator.isValidVercode(vercode)) {
				// pwd is trimmed and non-empty here, so the "".equals(pwd.trim()) parts are false
				// and the test reduces to a length of 6 to 20: "abc12" (5) is rejected, "abc123"
				// (6) passes.
				if (!"".equals(pwd) && ("".equals(pwd.trim()) || pwd.length() >= 6)
						&& ("".equals(pwd.trim()) || pwd.length() <= 20)) {
					// 推荐码可不填，填写时须为手机号
					if("".equals(recommendCode) || InputValidator.isValidPhone(recommendCode)){
						if (agreementChecked) {
							requestRegister(phone, pwd, vercode);
						} else {
							Toast.makeText(context, "用户协议没有勾选", Toast.LENGTH_LONG)
									.show();
						}
					} else{
						Toast.makeText(context, "推荐码为11位的手机号码，请正确输入", Toast.LENGTH_LONG)
						.show();
					}
				} else {
					Toast.makeText(context, "请输入正确的密码", Toast.LENGTH_LONG).show();
					passwordEdit.getPasswordField().requestFocus();
				}
			} else {
				Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_LONG).show();
				verCodeEdit.requestFocus();
			}
		} else {
			Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_LONG).show();
			verCodeView.getInputField().requestFocus();
		}
	}

	/**
	 * 直接注册
	 */
	private void requestRegister(final String phone, final String pwd, String verCode) {

		// Returns with no toast from this method.
		if (!NetworkUtil.isNetworkAvailable(context))
			return;
		MobclickAgent.onEvent(context, "register");
		HttpClient client = new HttpClient();
		RequestParams params = new RequestParams();
		params.add("phone", phone);
		params.add("loginPassword", PasswordEncoder.encode(pwd));
		params.add("captcha", verCode);
		// Reads the field again, so the untrimmed text is sent, and an empty field sends an empty
		// recommcode.
		params.add("recommcode", recommendCodeEdit.getText().toString());
		params.add("mcId", ScreenUtil.getDeviceId(context));
		params.add("mcModel", ScreenUtil.getDeviceModel());
		// Coordinates are the static LocationHolder values at the moment of the request, turned
		// into strings by concatenation.
		params.add("lon", LocationHolder.longitude+"");
		params.add("lat", LocationHolder.latitude+"");
		// Assigned before the request starts, so the values are in place whenever the handler
		// runs.
		this.phone = phone;
		this.password = pwd;
		client.request(ServerConfig.buildUrl(ServerConfig.registPath), params, new RegisterCodeHandler());
	}

	/**
	 * 用户协议
	 */
	private void openAgreement() {
		Intent intent = new Intent(context, Act_ShowHtml.class);
		intent.putExtra("title", getString(R.string.user_protocol));
		// Points at a bundled asset, so the agreement page loads without a network.
		intent.putExtra("url", "file:///android_asset/user_protocal.html");
		startActivity(intent);
	}


	/**
	 * 登录成功
	 */
	private void onLoginSuccess(LoginResult result) {

		// An empty loginName or photo keeps the stored value, and a photo path is prefixed with
		// ServerConfig.cdnUrl before storing.
		AppPrefs.setPhone(result.getStu().getPhone());
		AppPrefs.setAccessToken(result.getToken());
		String loginName = result.getStu().getLoginName();
		if (!"".equals(loginName)) {
			AppPrefs.setUserName(loginName);
		}
		String photo = result.getStu().getPhoto();
		if (!"".equals(photo)) {
			AppPrefs.setUserIcon(ServerConfig.cdnUrl + photo);
		}

		AppPrefs.setUserId(result.getStu().getId());
		AppPrefs.setPassword(result.getStu().getLoginPassword());
		AppPrefs.setScore(result.getStu().getScore());
		AppPrefs.setIsResume(result.getStu().getIsResume());

		startActivity(new Intent(context, MainFrameActivity.class));
	}

	/**
	 * 登录返回处理
	 */
	class RegisterLoginHandler implements ResponseCallback{
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					// Shows a fixed connection message only; this path shows no loading dialog, so
					// there is none to close.
					Toast.makeText(RegisterActivity.this.context, "连接服务器超时，请检查您的网络情况或稍候再试。",
							Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					try {
						com.google.gson.Gson gson = new com.google.gson.Gson();
						// RegisterLoginResponseType gives Gson the generic Type so the data can be
						// cast to LoginResult on code 200.
						ResponseResult resResult = (ResponseResult) gson.fromJson(responseString, new RegisterLoginResponseType(this).getType());
						// 305 and any other code except 301 show codeInfo; 301 returns silently,
						// and parse errors are only printed, so the user sees no message.
						if (resResult.getCode() == 200) {
							onLoginSuccess((LoginResult) resResult.getData());
						} else if (resResult.getCode() ==305) {
							Toast.makeText(context, resResult.getCodeInfo(),
									Toast.LENGTH_SHORT).show();
						} else {
							if(resResult.getCode()==301){
								return;
							}
							Toast.makeText(context, resResult.getCodeInfo(),
									Toast.LENGTH_SHORT).show();

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
	
	
	
	/**
	 * Sends the phone as loginName and the encoded password; reached only from RegisterCodeHandler
	 * after code 200.
	 */
	private void requestLogin(final String phone, final String pwd) {

		if (!NetworkUtil.isNetworkAvailable(context))
			return;
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		String pwdMD5 = PasswordEncoder.encode(pwd);
		params.add("loginName", phone);
		params.add("loginPassword", pwdMD5);
		httpClient.request(ServerConfig.buildUrl(ServerConfig.loginPath), params,
				new RegisterLoginHandler());
	}
	
	
	/**
	 * Handles the registration reply: 200 starts the automatic login, 406 to 410 and any other
	 * code except 301 show codeInfo, 301 shows nothing, and exceptions are only printed.
	 */
	class RegisterCodeHandler implements ResponseCallback{
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Toast.makeText(RegisterActivity.this.context, "连接服务器超时，请检查您的网络情况或稍候再试。",
					Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				ResponseResult resResult = (ResponseResult) gson
						.fromJson(responseString,
								new RegisterResponseType(this).getType());
				int code = resResult.getCode();
				if (resResult.getCode() == 200) {
					// Uses the values saved in requestRegister, not the text fields, so edits made
					// while the request ran do not change the login.
					requestLogin(phone, password);
				} else if (code==406 || code==407 || code==408 || code==409
						|| code==410) {
					Toast.makeText(RegisterActivity.this.context,
							resResult.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				} else {
					if(resResult.getCode()==301){
						return;
					}
					Toast.makeText(RegisterActivity.this.context,
							resResult.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
}
