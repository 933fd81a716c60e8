/*
 * Screen that sets the payment password for the account whose phone number, read from AppPrefs, is
 * shown at the top. The button reads the captcha and password fields and checks them in
 * submitRegister. registerPassword then posts them to accountSavePwdPath, and RegisterCallback
 * handles the reply. Code 200 shows a saved toast, calls AppPrefs.setIspwd(1) and closes the
 * screen, while other codes show the server's message. onResume and onPause report the page start
 * and end to MobclickAgent under TAG.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.HttpClient;
import com.pelvano.util.HttpClient.JsonResponseHandler;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.ProgressDialogHelper;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.PasswordEncoder;
import com.pelvano.util.InputValidator;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.ToastHelper;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.view.CaptchaLayoutNew;
import com.pelvano.view.YimiPasswordLayout;

import org.apache.http.Header;

/**
 * ClassName:BankPasswordActivity
 * 
 */
public class BankPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private final String TAG = "BankPasswordActivity"; 
	private TextView phoneText;
	private YimiPasswordLayout passwordLayout;
	private CaptchaLayoutNew captchaLayout;
	private Context context;
	private Button registerButton;
	private String pendingCaptcha;
	private String payPassword;//要设置的支付密码

	public static void start(Context context) {
		Intent intent = new Intent(context, BankPasswordActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_password);
		context = this;
		loadingDialog = new ProgressDialogHelper(context);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(context); 
	}
	
	@Override
	public void onPause() {
	    super.onPause();       
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(context);
	}
	
	private void initViews() {
		phoneText = (TextView) findViewById(R.id.tv_showPhone);
		captchaLayout = (CaptchaLayoutNew) findViewById(R.id.myCaptchaLayout);
		passwordLayout = (YimiPasswordLayout) findViewById(R.id.et_pwd);
		registerButton = (Button) findViewById(R.id.btn_register);
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.backLayout);
		phoneText.setText(AppPrefs.getPhone());
		registerButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.btn_register:
			submitRegister();
			break;

		}
	}

	private void submitRegister() {
		String captcha = captchaLayout.getInputText().toString().trim();
		String password = passwordLayout.getText().toString().trim();
		// With the non-empty check first, the outcome depends only on InputValidator.isValidVercode.
		if(!"".equals(captcha) && ("".equals(captcha) || InputValidator.isValidVercode(captcha))){
			// Equivalent to requiring the trimmed password to be 6 to 20 characters long, since
			// the empty-string alternatives can never hold once it is non-empty. For example
			// "12345" fails, "  123456 " passes as "123456", and 21 characters fail.
			if(!"".equals(password) && ("".equals(password.trim()) || password.length()>=6) && ("".equals(password.trim()) || password.length()<=20)){
				registerPassword(password, captcha);
			}else {
				Toast.makeText(context, "请输入正确的密码", Toast.LENGTH_LONG)
						.show();
				// Moves focus to the inner edit text so the password can be typed again right
				// away.
				passwordLayout.getEdit_text().requestFocus();
			}
		}else {
			Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_LONG).show();
		}
	}

	private void registerPassword(String password, String captcha) {
		// Offline, nothing is sent and no message is shown; the "register" analytics event is
		// recorded only when a request is actually made.
		if (NetworkUtil.isNetworkAvailable(context)) {
			MobclickAgent.onEvent(context, "register");
			HttpClient apiClient = new HttpClient();
			RequestParams params = new RequestParams();
			// The password is sent through PasswordEncoder and the captcha is sent as typed, both
			// in the POST body.
			params.add("payPassword", PasswordEncoder.encode(password));
			params.add("captcha", captcha);
			
			payPassword = password;//将密码的值赋给成员变量payPassword
			apiClient.post(ServerConfig.buildUrl(ServerConfig.accountSavePwdPath), params,
					new RegisterCallback());
		}
	}

	class RegisterCallback extends JsonResponseHandler {

		private RegisterCallback() {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable error) {
			Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String responseString) {
			UpgradeDialog updateChecker = new UpgradeDialog(
					BankPasswordActivity.this);
			updateChecker.showDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			// A parse exception is only printed, so the user sees no message and the screen stays
			// open.
			try {
				Gson gson = new Gson();
				RegisterResultType registerResultType = new RegisterResultType(this);
				ResponseResult result = gson.fromJson(responseString,
						registerResultType.getType());
				int code = result.getCode();
				if (code == 200) {
					ToastHelper.show(context, "保存成功");
					AppPrefs.setIspwd(1);
					finish();
				} else {
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
