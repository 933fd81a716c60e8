/*
 * Runs the phone registration screen, where the user fills in a phone number through
 * CaptchaLayout, an SMS code, a password and an optional recommend code, and must tick the
 * agreement box. attemptRegister checks these inputs in a fixed order and passes valid ones to
 * register. register posts the form and keeps the phone and raw password in fields. When the
 * server answers code 200, RegisterCallback calls login with those kept values. LoginCallback then
 * writes the returned account into AppPrefs and opens MainFrameActivity.
 */
package com.pelvano.reg;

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
import com.pelvano.activity.Act_ShowHtml;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.LocationData;
import com.pelvano.activity.MainFrameActivity;
import com.pelvano.activity.R;
import com.pelvano.dto.LoginResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.f.ActionBarHelper;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.ScreenUtil;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.PasswordEncoder;
import com.pelvano.util.InputValidator;
import com.pelvano.view.CaptchaLayout;
import com.pelvano.view.YimiPasswordLayout;

import org.apache.http.Header;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppPrefs;

/**
 * 正式注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private final String tag = "RegisterActivity";
	/**
	 * Phone and raw password of the latest register request, kept so RegisterCallback can log in
	 * with them after the reply; the locals of the same names in attemptRegister shadow these
	 * fields.
	 */
	private String phone;
	private String password;
	private TextView agreementText;
	private CheckBox agreementCheck;
	private Button registerButton;
	private CaptchaLayout captchaLayout;
	private EditText verCodeEdit;
	private YimiPasswordLayout passwordLayout;
	private EditText recommendCodeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register);
		// The callbacks use this context for their toasts; actionBarHelper is not declared here,
		// so it is a field inherited from BaseActivity.
		context = this;
		actionBarHelper = new ActionBarHelper(context);

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page analytics under the same tag: onPageStart here pairs with onPageEnd in onPause.
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(context);
	}

	private void initViews() {
		captchaLayout = (CaptchaLayout) findViewById(R.id.myView);
		verCodeEdit = (EditText) findViewById(R.id.et_vercode);
		passwordLayout = (YimiPasswordLayout) findViewById(R.id.et_pwd);
		registerButton = (Button) findViewById(R.id.btn_register);
		LinearLayout imageBack = (LinearLayout) findViewById(R.id.backLayout);
		agreementText = (TextView) findViewById(R.id.tv_agreement);
		agreementCheck = (CheckBox) findViewById(R.id.cb_agreement);

		registerButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		imageBack.setOnClickListener(this);

		// Only looked up, with no click listener, because the recommend code is optional and is
		// read when the form is submitted.
		recommendCodeEdit = (EditText) findViewById(R.id.et_remmendCode);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.btn_register:
			// 下一步
			attemptRegister();
			break;
		case R.id.tv_agreement:
			// 查看用户协议
			openAgreement();
			break;
		default:
			break;
		}
	}

	/**
	 * Only the first failing check shows its toast. A form with a bad phone and an unticked box
	 * therefore reports only the phone, and nothing is sent until every check passes.
	 */
	private void attemptRegister() {
		String phone = captchaLayout.getInputText().toString().trim();
		String vercode = verCodeEdit.getText().toString().trim();
		// The password is trimmed, so spaces at either end are neither counted toward the length
		// rule nor sent.
		String password = passwordLayout.getPassword().toString().trim();

		boolean cancel = false;
		boolean checked = agreementCheck.isChecked();
		// Read untrimmed here and again in register; an empty value means no recommend code was
		// entered.
		String recommendCode = recommendCodeEdit.getText().toString();

		if ("".equals(phone) || !InputValidator.isValidPhone(phone)) {
			Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_LONG).show();
			captchaLayout.getPhoneEdit().requestFocus();
			cancel = true;
		} else if ("".equals(vercode) || !InputValidator.isValidVercode(vercode)) {
			Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_LONG).show();
			verCodeEdit.requestFocus();
			cancel = true;
		} else if ("".equals(password) || password.length() < 6
				|| password.length() > 20) {
			// 密码长度须为6到20位
			Toast.makeText(context, "请输入正确的密码", Toast.LENGTH_LONG).show();
			// Under the 6 to 20 rule, "12345" is rejected and "123456" passes; focus moves to the
			// inner field of the password layout.
			passwordLayout.getPasswordEdit().requestFocus();
			cancel = true;
		} else if (!"".equals(recommendCode) && !InputValidator.isValidPhone(recommendCode)) {
			// A non-empty recommend code must pass the same phone validator, while an empty one
			// skips the check; focus is not moved for this error.
			Toast.makeText(context, "推荐码为11位的手机号码，请正确输入", Toast.LENGTH_LONG).show();
			cancel = true;
		} else if (!checked) {
			Toast.makeText(context, "用户协议没有勾选", Toast.LENGTH_LONG).show();
			cancel = true;
		}
		if (!cancel) {
			register(phone, password, vercode);
		}
	}

	/**
	 * Returns without sending when NetworkUtil reports no connection. Otherwise it records a
	 * register analytics event and posts the phone, encoded password, SMS code, recommend code,
	 * device id and model, and the coordinates LocationData.JobConstants holds at this moment.
	 */
	private void register(String userPhone, String pwd, String vercode) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return;
		}

		MobclickAgent.onEvent(context, "register");

		HttpClient ac = new HttpClient();
		RequestParams rp = new RequestParams();
		// login passes the raw password through the same PasswordEncoder before posting.
		String encodedMD5Pass = PasswordEncoder.encode(pwd);
		rp.add("phone", userPhone);
		rp.add("loginPassword", encodedMD5Pass);
		rp.add("captcha", vercode);
		rp.add("recommcode", recommendCodeEdit.getText().toString());
		rp.add("mcId", ScreenUtil.getDeviceId(context));
		rp.add("mcModel", ScreenUtil.getDeviceModel());
		rp.add("lon", LocationData.JobConstants.lon + "");
		rp.add("lat", LocationData.JobConstants.lat + "");

		String fullUrl = ServerConfig.buildUrl(ServerConfig.registPath);
		// Saved before the post so that both values are in place by the time RegisterCallback
		// runs.
		this.phone = userPhone;
		this.password = pwd;
		ac.post(fullUrl, rp, new RegisterCallback());
	}

	class RegisterCallback extends HttpClient.JsonResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				ResponseResult<Object> ret = (ResponseResult<Object>) gson
						.fromJson(
								response,
								(new RegisterTypeToken(this))
										.getType());
				// Any code other than 200 shows the server's codeInfo text. Parse errors,
				// including a null result, are only printed and give no toast.
				if (ret.getCode() == 200) {
					login(phone, password);
				} else {
					Toast.makeText(context, ret.getCodeInfo(), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。",
					Toast.LENGTH_SHORT).show();
		}

		/**
		 * A forced-update reply opens UpgradeDialog, and registration goes no further.
		 */
		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String responseString) {
			// 检查更新
			new UpgradeDialog(RegisterActivity.this).showDialog();
		}
	}

	/**
	 * Opens the agreement from a bundled asset HTML file in Act_ShowHtml, titled with the
	 * user_protocol string.
	 */
	private void openAgreement() {
		Intent i = new Intent(this, Act_ShowHtml.class);
		i.putExtra("title", getString(R.string.user_protocol));
		i.putExtra("url", "file:///android_asset/user_protocal.html");
		startActivity(i);
	}

	/**
	 * Copies the login reply into AppPrefs and then starts MainFrameActivity without finishing
	 * this screen. It runs inside LoginCallback's try block, so any exception here, such as a
	 * missing stu object, is only printed and the main screen is not opened.
	 */
	private void saveLoginResult(LoginResult result) {
		AppPrefs.setPhone(result.getStu().getPhone());
		AppPrefs.setAccessToken(result.getToken());
		String loginName = result.getStu().getLoginName();
		// Only an exactly empty string is skipped; a null name passes the check and is stored.
		if (!"".equals(loginName)) {
			AppPrefs.setUserName(loginName);
		}
		// 如果头像不为空
		String photoUrl = result.getStu().getPhoto();
		if (!"".equals(photoUrl)) {
			// Stored as ServerConfig.cdnUrl followed by the returned photo path.
			AppPrefs.setUserIcon(ServerConfig.cdnUrl + photoUrl);
		}
		AppPrefs.setUserId(result.getStu().getId());
		AppPrefs.setPassword(result.getStu().getLoginPassword());
		AppPrefs.setScore(result.getStu().getScore());
		AppPrefs.setIsResume(result.getStu().getIsResume());

		startActivity(new Intent(context, MainFrameActivity.class));
	}

	/**
	 * Logs in with the phone as loginName. When no network is reported it returns silently, which
	 * leaves the user on this screen even though registration succeeded.
	 */
	private void login(String loginname, String pwd) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return;
		}

		HttpClient ac = new HttpClient();
		RequestParams rp = new RequestParams();
		String encodedMD5Pass = PasswordEncoder.encode(pwd);
		rp.add("loginName", loginname);
		rp.add("loginPassword", encodedMD5Pass);

		String fullUrl = ServerConfig.buildUrl(ServerConfig.loginPath);
		ac.post(fullUrl, rp, new LoginCallback());
	}

	class LoginCallback extends HttpClient.JsonResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				ResponseResult<LoginResult> ret = (ResponseResult<LoginResult>) gson
						.fromJson(
								response,
								(new LoginTypeToken(this))
										.getType());
				// On 200 the account data is saved and the app moves on; any other code shows the
				// server's codeInfo.
				if (ret.getCode() == 200) {
					saveLoginResult(ret.getData());
				} else {
					Toast.makeText(context, ret.getCodeInfo(), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String responseString) {
			// 检查更新
			new UpgradeDialog(RegisterActivity.this).showDialog();
		}
	}
}
