/*
 * Signs a user in and stores the returned profile locally. submitLogin checks the two fields, and
 * requestLogin posts the name and encoded password with LoginResponseHandler as the callback. On
 * code 200 the handler calls onLoginSuccess, which writes the session through AppPrefs and then
 * either opens the main screen or returns a result, depending on the returnActivity extra. Both
 * handler callbacks dismiss the loading dialog that requestLogin shows.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.dto.LoginResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.HttpClient;
import com.pelvano.util.HttpClient.ResponseCallback;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.PasswordEncoder;
import com.pelvano.util.ProgressDialogHelper;
import com.pelvano.util.AppPrefs;
import com.pelvano.view.LoginPwdEditText;

import org.apache.http.Header;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private LoginPwdEditText passwordEdit;
	private EditText nameEdit;
	private Button loginButton;
	private TextView registerText;
	private TextView forgetPwdText;
	// 返回页面
	private String returnActivity = "";
	private Context context;

	/** 统计页面名 */
	private final String pageName = "LoginActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		// Null when the caller passed no extra; onLoginSuccess treats null and "" alike and opens
		// the main screen instead of returning a result.
		returnActivity = this.getIntent().getStringExtra("returnActivity");
		// loadingDialog is not declared here, so it is inherited from BaseActivity; it must exist
		// before requestLogin or the handler touch it.
		loadingDialog = new ProgressDialogHelper(this);
		context = this;
		bindViews();
		// Runs on every creation, before any login attempt, whether or not the user goes on to
		// sign in.
		AppPrefs.clearAccount();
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
		nameEdit = (EditText) findViewById(R.id.et_name);
		passwordEdit = (LoginPwdEditText) findViewById(R.id.et_pwd);
		loginButton = (Button) findViewById(R.id.btn_login);
		registerText = (TextView) findViewById(R.id.tv_register);
		forgetPwdText = (TextView) findViewById(R.id.tv_forget_pwd);
		LinearLayout backBt = (LinearLayout) findViewById(R.id.backLayout);
		loginButton.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
		backBt.setOnClickListener(this);
		registerText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.btn_login:
			submitLogin();
			break;
		case R.id.tv_register:
			startActivity(new Intent(context, RegisterActivity.class));
			break;
		case R.id.tv_forget_pwd:
			openForgetPwd();
			break;
		}
	}

	/**
	 * A name of only spaces counts as empty, but the password is compared untrimmed, so "  "
	 * passes; the untrimmed name is what gets sent.
	 */
	private void submitLogin() {

		String name = nameEdit.getText().toString();
		String pwd = passwordEdit.getPasswordText().toString();
		if (name.trim().equals("")) {
			Toast.makeText(context, "请输入账号", Toast.LENGTH_LONG).show();
			nameEdit.requestFocus();
		} else if (pwd.equals("")) {
			Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG).show();
			passwordEdit.requestFocus();
		} else {
			requestLogin(name, pwd);
		}
	}

	/**
	 * 忘记密码
	 */
	private void openForgetPwd() {
		Intent intent = new Intent(context, ForgetPwd.class);
		startActivity(intent);
	}

	/**
	 * 登录成功
	 */
	private void onLoginSuccess(LoginResult result) {

		// loginName and photo are written only when they differ from "", so an empty value keeps
		// the stored one; a photo "a.jpg" is stored as ServerConfig.cdnUrl followed by "a.jpg".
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
		AppPrefs.setIsBank(result.getStu().getIsBank());
		// With the extra set, RESULT_OK and login=success let the calling activity see the
		// sign-in; otherwise MainFrameActivity is started.
		if (returnActivity == null || "".equals(returnActivity)) {
			startActivity(new Intent(context, MainFrameActivity.class));
		} else {
			// 返回前个activity。
			Intent intent = new Intent();
			intent.putExtra("login", "success");
			this.setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 登录
	 */
	private void requestLogin(final String name, final String pwd) {

		// Returns before the dialog is shown, so nothing is left to dismiss.
		if (!NetworkUtil.isNetworkAvailable(context))
			return;
		MobclickAgent.onEvent(context, "login");
		loadingDialog.show(R.string.progress_login);
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		String pwdMD5 = PasswordEncoder.encode(pwd);
		params.add("loginName", name);
		params.add("loginPassword", pwdMD5);
		httpClient.request(ServerConfig.buildUrl(ServerConfig.loginPath), params,
				new LoginResponseHandler());
	}

	/**
	 * 返回处理
	 *
	 */
	class LoginResponseHandler implements ResponseCallback {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {

			// Ignores statusCode and body: closes the dialog, then shows a fixed connection
			// message.
			if (LoginActivity.this.loadingDialog != null) {
				LoginActivity.this.loadingDialog.dismiss();
			}

			Toast.makeText(LoginActivity.this.context,
					"连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {

			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				// LoginResponseType supplies the generic Type Gson needs so the data can be cast
				// to LoginResult on code 200.
				ResponseResult resResult = (ResponseResult) gson.fromJson(responseString,
						new LoginResponseType(this).getType());
				// 414 and 413 get fixed messages; 412, 305 and any other code except 301 show the
				// server's codeInfo, and 301 shows nothing, e.g. code 500 shows codeInfo.
				if (resResult.getCode() == 200) {
					onLoginSuccess((LoginResult) resResult.getData());
				} else if (resResult.getCode() == 414) {
					Toast.makeText(LoginActivity.this.context, "登录密码输入错误",
							Toast.LENGTH_SHORT).show();
				} else if (resResult.getCode() == 413) {
					Toast.makeText(LoginActivity.this.context, "用户名不存在",
							Toast.LENGTH_SHORT).show();
				} else if (resResult.getCode() == 412
						|| resResult.getCode() == 305) {
					Toast.makeText(LoginActivity.this.context, resResult.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				} else if (resResult.getCode() != 301) {
					Toast.makeText(LoginActivity.this.context, resResult.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Any exception while parsing or storing, such as a body of the wrong shape, ends
				// here with a generic failure message.
				e.printStackTrace();
				Toast.makeText(LoginActivity.this.context, "登录失败，请稍候再试。",
						Toast.LENGTH_SHORT).show();
			}

			// Reached after both the try and catch paths, so the dialog closes on every successful
			// callback.
			if (LoginActivity.this.loadingDialog != null) {
				LoginActivity.this.loadingDialog.dismiss();
			}
		}

	}
}
