/*
 * Resets a forgotten password using a form that takes a phone number, a verification code and the
 * new password twice. validateForm checks the fields in order and toasts the first failure. When
 * all pass and a network is available, resetPassword posts the phone, the encoded new password and
 * the code. ResetResponseHandler opens the login screen on success or toasts a message otherwise.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.InputValidator;
import com.pelvano.util.PasswordEncoder;
import com.pelvano.view.ClearEditText;
import com.pelvano.view.EditVerCode;
import com.pelvano.view.ResPwdEditText;

import org.apache.http.Header;

public class ForgetPwd extends BaseActivity implements View.OnClickListener {
	private Context context;
	private EditVerCode phoneInput;
	private ClearEditText captchaInput;
	private ResPwdEditText newPwdInput;
	private ResPwdEditText confirmPwdInput;
	private Button nextButton;
	private Button confirmButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_forgetpwd);
		initViews();

	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ForgetPwdActivity"); // 手动统计页面
		MobclickAgent.onResume(context);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ForgetPwdActivity");
		MobclickAgent.onPause(context);
	}
	private void initViews() {
		// context must be set here, in onCreate, because onResume passes it to the analytics
		// calls.
		context = this;
		nextButton = (Button) findViewById(R.id.btn);
		nextButton.setOnClickListener(this);
		captchaInput = (ClearEditText) findViewById(R.id.et_vercode);
		phoneInput = (EditVerCode) findViewById(R.id.myView);
		context = this;
		newPwdInput = (ResPwdEditText) findViewById(R.id.et_new_pwd);
		confirmPwdInput = (ResPwdEditText) findViewById(R.id.et_againPwd);
		// nextButton and confirmButton are both looked up by R.id.btn, so they refer to the same
		// view, and its clicks reach the R.id.btn case in onClick.
		confirmButton = (Button) findViewById(R.id.btn);
		LinearLayout backLayout =(LinearLayout)findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//调用验证数据模块
		case R.id.btn:
			validateForm();
			break;
		case R.id.backLayout:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 验证表单信息
	 */
	private void validateForm() {
		String phone = phoneInput.getText().toString();
		String veryCode = captchaInput.getText().toString();
		String psW1 = newPwdInput.getPassword().toString();
		String psW2 = confirmPwdInput.getPassword().toString();
		// Checks run in order and stop at the first failure, so only one toast shows. Both
		// passwords must be valid on their own before they are compared for equality.
		if (!InputValidator.isValidPhone(phone)) {
			Toast.makeText(context, "手机号输入不正确", Toast.LENGTH_SHORT).show();
		} else if (!InputValidator.isValidVercode(veryCode)) {
			Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
		} else if (!InputValidator.isValidPassword(psW1)) {
			Toast.makeText(context, "请正确输入密码", Toast.LENGTH_SHORT).show();
		} else if (!InputValidator.isValidPassword(psW2)) {
			Toast.makeText(context, "请正确输入密码", Toast.LENGTH_SHORT).show();
		} else if (!psW1.equals(psW2)) {
			Toast.makeText(context, "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
		} else {
			// With no network the form is silently not sent.
			if (NetworkUtil.isNetworkAvailable(context)) {
				resetPassword();
			}
		}
	}
	/**
	 * 重置密码
	 */
	private void resetPassword() {
		//取出表单信息
		String phone = phoneInput.getText().toString();
		// The fields are read again rather than passed in from validateForm. Only the first
		// password is sent, after passing through PasswordEncoder.
		String veryCode = captchaInput.getText().toString();
		String psW1 = newPwdInput.getPassword().toString();
		//post请求
		HttpClient client = new HttpClient();
		RequestParams p = new RequestParams();
		p.add("phone", phone);
		p.add("newLoginPassword", PasswordEncoder.encode(psW1));
		p.add("captcha", veryCode);

		client.request(ServerConfig.buildUrl(ServerConfig.updateLoginPassword2Path), p,
				new ResetResponseHandler());
	}

	class ResetResponseHandler implements HttpClient.ResponseCallback {

		@Override
		public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
			// Shown when the request itself fails, with no server reply to report.
			Toast.makeText(context, "重置密码失败，请稍后重试", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			try {
				ResponseResult r = (ResponseResult) new com.google.gson.Gson()
						.fromJson(content, new ResetResultType(this).getType());
				int code = r.getCode();
				// Code 200 shows success, opens the login screen and closes this one. Code 301 is
				// silent, and any other code toasts the server's codeInfo. A reply that cannot be
				// parsed shows the same failure toast as onFailure.
				if (code == 200) {
					Toast.makeText(context, "重置密码成功", Toast.LENGTH_SHORT).show();
					Intent i = new Intent(context, LoginActivity.class);
					startActivity(i);
					finish();
				} else if (code == 305) {
					Toast.makeText(context, r.getCodeInfo(), Toast.LENGTH_SHORT)
							.show();
				} else if (code != 301) {
					Toast.makeText(context, r.getCodeInfo(), Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "重置密码失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

		}

	}
	
}
