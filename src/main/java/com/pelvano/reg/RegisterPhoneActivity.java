/*
 * Runs phone registration as three steps on one screen, with the field step choosing which layout
 * shows: 0 for phone, 1 for verification code and 2 for password. Each button posts a form to the
 * server, and its callback parses the JSON reply with Gson; on code 200 it swaps layouts and
 * advances step. Sending a code starts a 120-second countdown that locks the resend link through
 * updateCountdown. A 200 registration reply triggers a login with the same phone and password,
 * whose result is saved to AppPrefs before the home screen opens.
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
import com.pelvano.activity.index.IndexActivity;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.activity.location.LocationHolder;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dto.LoginResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.HttpClient.JsonResponseHandler;
import com.pelvano.util.InputValidator;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.PasswordEncoder;
import com.pelvano.util.ProgressDialogHelper;
import com.pelvano.util.ScreenUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;

import org.apache.http.Header;
import com.pelvano.util.ToastHelper;

/**
 * 手机号注册
 */
public class RegisterPhoneActivity extends BaseActivity implements View.OnClickListener {

	private Button phoneNextButton;

	private Button vercodeNextButton;

	private EditText phoneEdit;

	private EditText vercodeEdit;

	private EditText passEdit;

	private EditText confirmPassEdit;

	private EditText inviteCodeEdit;

	private TextView vercodeView;

	private Button confirmButton;

	/**
	 * Refreshed from the phone field on every click in onClick and set again in
	 * submitRegistration; RegisterCallback reads it to log in.
	 */
	private String phone;

	/**
	 * Holds the raw password typed at the password step, set just before the register request so
	 * RegisterCallback can pass it to loginWithPassword.
	 */
	private String password;

	/**
	 * Set in onClick, so the captcha sent at registration is whatever the hidden code field holds
	 * when confirm is tapped.
	 */
	private String vercode;

	private Context context;

	private String returnActivity;

	private LoadingDialog progressDialog;

	/**
	 * Length of the resend lockout; the timer gets 120 * 1000 = 120,000 ms and ticks every 1000
	 * ms.
	 */
	private final int countdownSeconds = 120;// 倒计时120秒

	/** 倒计时timer */
	private CountDownTimer timer = new RegisterCountDownTimer(this, countdownSeconds * 1000, 1000);

	/** 用于控制显示哪个注册步骤的layout */
	LinearLayout phoneLayout, vercodeLayout;

	private LinearLayout passLayout;

	/**
	 * Package-visible, together with phoneLayout and vercodeLayout, so RegisterNavListener can
	 * read and change it.
	 */
	int step = 0;// 注册步骤，

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_phone);

		context = this;
		loadingDialog = new ProgressDialogHelper(context);
		initViews();
		progressDialog = new LoadingDialog(activity);
	}

	private void initViews() {
		returnActivity = getIntent().getStringExtra("returnActivity");

		titleBar = new TitleBar(activity);
		// The title-bar back button goes through RegisterNavListener, which applies the same step
		// rules as onKeyDown.
		titleBar.showTitle().setLeftVisible(true).setTitle("注册")
				.setLeftClickListener(new RegisterNavListener(this));

		phoneEdit = (EditText) findViewById(R.id.et_reg_phone);
		vercodeEdit = (EditText) findViewById(R.id.et_reg_vercode);
		vercodeView = (TextView) findViewById(R.id.tv_vercode);

		phoneNextButton = (Button) findViewById(R.id.regPhoneNext);
		phoneNextButton.setOnClickListener(this);

		// The code text view also acts as the resend link; onClick routes it to sendVercode with
		// isclick true.
		vercodeView.setOnClickListener(this);

		vercodeNextButton = (Button) findViewById(R.id.btn_regVercode_next);
		vercodeNextButton.setOnClickListener(this);

		confirmPassEdit = (EditText) findViewById(R.id.et_reg_confirmPass);
		passEdit = (EditText) findViewById(R.id.et_reg_pass);
		inviteCodeEdit = (EditText) findViewById(R.id.et_reg_inviteCode);
		confirmButton = (Button) findViewById(R.id.btn_reg_comfirm);
		confirmButton.setOnClickListener(this);

		phoneLayout = (LinearLayout) findViewById(R.id.ll_reg_phone);
		vercodeLayout = (LinearLayout) findViewById(R.id.ll_reg_vercode);
		passLayout = (LinearLayout) findViewById(R.id.ll_reg_pass);
	}

	@Override
	public void onClick(View v) {
		// Both inputs are re-read on each click, so the phone and vercode fields hold the latest
		// text before any branch runs.
		phone = phoneEdit.getText().toString().trim();
		vercode = vercodeEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.regPhoneNext:
			sendVercode(phone, false);
			break;

		case R.id.tv_vercode:
			sendVercode(phone, true);
			break;

		case R.id.btn_regVercode_next:// 验证验证码后，手动标记为完成验证，同时进入密码页面
			verifyVercode(vercodeEdit.getText().toString().trim());
			break;

		case R.id.btn_reg_comfirm:

			// Registration uses the phone and code entered in the first two steps, still held in
			// their hidden fields.
			submitRegistration(phone, vercode);
			break;

		default:
			break;
		}

	}

	/**
	 * Shows the loading dialog first, so each early exit below must dismiss it. The checks run in
	 * order: network, both passwords non-empty, both pass InputValidator, then the two are equal.
	 * Only after all of them pass is the request sent.
	 */
	private void submitRegistration(String phone, String vercode) {
		progressDialog.show();
		String password = passEdit.getText().toString().trim();
		String againPass = confirmPassEdit.getText().toString().trim();
		String recommcode = inviteCodeEdit.getText().toString().trim();

		if (NetworkUtil.isNetworkAvailable(context)) {
			if (!StringUtils.isEmpty(password) && !StringUtils.isEmpty(againPass)) {
			} else {
				progressDialog.dismiss();
				ToastHelper.show(activity, "密码不能为空");
				return;
			}

			if (!InputValidator.isValidPassword(password) || !InputValidator.isValidPassword(againPass)) {
				progressDialog.dismiss();
				ToastHelper.show(activity, "密码格式有误");
				return;
			}
			if (!password.equals(againPass)) {
				progressDialog.dismiss();
				ToastHelper.show(activity, "确认密码和原密码不一样");
				return;
			} else {
				// The analytics event is recorded before the request, so it fires even if the
				// server then rejects the registration.
				MobclickAgent.onEvent(context, "register");
				HttpClient client = new HttpClient();
				RequestParams params = new RequestParams();

				params.add("phone", phone);
				// Only the PasswordEncoder form of the password goes into the request.
				params.add("loginPassword", PasswordEncoder.encode(password));
				params.add("captcha", vercode);
				params.add("mcId", ScreenUtil.getDeviceId(context));
				params.add("mcModel", ScreenUtil.getDeviceModel());
				// The coordinates come from LocationHolder's static fields and are turned to text
				// by string concatenation.
				params.add("lon", "" + LocationHolder.longitude);
				params.add("lat", "" + LocationHolder.latitude);

				params.add("recommcode", recommcode);
				String url = ServerConfig.buildUrl(ServerConfig.registPath);
				// Saved for RegisterCallback, which logs in with these after a 200 reply. The raw
				// password is kept because loginWithPassword encodes it itself.
				this.phone = phone;
				this.password = password;
				client.post(url, params, new RegisterCallback());
			}
		} else {
			progressDialog.dismiss();
			ToastHelper.show(activity, "网络不可用，请检查您的网络设置");
		}

	}

	/**
	 * Checks the phone format and then the code format locally before posting both to the captcha
	 * check. The step advances only in VerifyCallback, on a 200 reply.
	 */
	private void verifyVercode(String vercode) {
		progressDialog.show();
		String phone = this.phoneEdit.getText().toString().trim();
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
		if (NetworkUtil.isNetworkAvailable(context)) {
			HttpClient client = new HttpClient();
			RequestParams params = new RequestParams();
			params.add("captcha", vercode);
			params.add("phone", phone);
			String url = ServerConfig.buildUrl(ServerConfig.checkCaptchaPath);
			client.post(url, params, new VerifyCallback());
		} else {
			progressDialog.dismiss();
			Toast.makeText(context, "网络不可用，请检查您的网络设置", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * isclick is true for the resend link, which shows no loading dialog; the Next button shows
	 * one. The dismiss calls below run on both paths.
	 */
	private void sendVercode(String phone, boolean isclick) {
		if (!isclick) {
			progressDialog.show();
		}
		if (!InputValidator.isValidPhone(phone)) {
			progressDialog.dismiss();
			Toast.makeText(context, "手机号输入有误", Toast.LENGTH_SHORT).show();
			return;
		}
		if (NetworkUtil.isNetworkAvailable(context)) {
			// This stops repeat sends while a request is running. SendCodeCallback turns it back
			// on after a failure or any reply.
			phoneNextButton.setClickable(false);
			HttpClient client = new HttpClient();
			RequestParams params = new RequestParams();
			params.add("phone", phone);
			String url = ServerConfig.buildUrl(ServerConfig.captchaPath);
			client.post(url, params, new SendCodeCallback());

		} else {
			progressDialog.dismiss();
			Toast.makeText(context, "网络不可用，请检查您的网络设置", Toast.LENGTH_SHORT).show();
			// Returning here keeps the countdown from starting when no request was sent.
			return;
		}
		// The countdown starts once a send request has gone out for a valid phone.
		timer.start();
	}

	/**
	 * Handles the send-code reply. Only code 200 moves to step 1 and shows the code layout; any
	 * other code shows the server's codeInfo and stays on the phone step.
	 */
	class SendCodeCallback extends JsonResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
			Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();
			phoneNextButton.setClickable(true);
			progressDialog.dismiss();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String content) {
			// A forced-update reply opens UpgradeDialog instead of parsing the content.
			new UpgradeDialog(activity).showDialog();
			progressDialog.dismiss();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			progressDialog.dismiss();
			try {
				Gson gson = new Gson();
				// RegisterSendCodeToken supplies the full ResponseResult<Object> type, which Gson
				// cannot recover from a plain class literal because of erasure.
				ResponseResult<Object> result = gson.fromJson(content, new RegisterSendCodeToken(this).getType());
				if (result.getCode() == 200) {
					Toast.makeText(context, "已发送验证码，请注意查收短信", Toast.LENGTH_SHORT).show();
					hideAllSteps();// 隐藏所有步骤
					vercodeLayout.setVisibility(View.VISIBLE);// 显示验证码
					step = 1;// 跳转到验证阶段
					phoneNextButton.setClickable(true);
				} else {
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
					phoneNextButton.setClickable(true);
				}
			} catch (Exception e) {
				// A malformed reply, or a null parse result failing at getCode, ends here; the
				// button is re-enabled so the user can try again.
				e.printStackTrace();
				phoneNextButton.setClickable(true);
				Toast.makeText(context, "发送验证码失败，请稍候再试", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * On code 200 it hides all steps, shows the password layout and sets step 2. Any other code
	 * shows codeInfo and leaves the user on step 1.
	 */
	class VerifyCallback extends JsonResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
			Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String content) {
			new UpgradeDialog(activity).showDialog();
			progressDialog.dismiss();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			progressDialog.dismiss();
			try {
				Gson gson = new Gson();
				ResponseResult<Object> result = gson.fromJson(content, new RegisterVerifyToken(this).getType());
				if (result.getCode() == 200) {
					Toast.makeText(context, "验证通过", Toast.LENGTH_SHORT).show();
					hideAllSteps();// 隐藏所有步骤
					passLayout.setVisibility(View.VISIBLE);// 显示密码设置
					step = 2;// 跳转到密码设置阶段
				} else {
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// A reply that fails to parse is only logged; the dialog is already dismissed and
				// no message is shown.
				e.printStackTrace();
			}
		}
	}

	/**
	 * A 200 reply chains into loginWithPassword using the phone and password saved by
	 * submitRegistration. Any other code shows the server's codeInfo and leaves the password step
	 * open.
	 */
	class RegisterCallback extends JsonResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
			Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String content) {
			new UpgradeDialog(activity).showDialog();
			progressDialog.dismiss();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			progressDialog.dismiss();
			try {
				Gson gson = new Gson();
				ResponseResult<Object> result = gson.fromJson(content, new RegisterSubmitToken(this).getType());
				// 注册成功后用注册的手机号和密码登录，进入首页
				if (result.getCode() == 200) {
					ToastHelper.show(activity, "注册成功");
					loginWithPassword(phone, password);
				} else {
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "注册失败，请稍候再试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Each step change calls this first and then makes exactly one layout visible.
	 */
	final void hideAllSteps() {
		phoneLayout.setVisibility(View.GONE);
		vercodeLayout.setVisibility(View.GONE);
		passLayout.setVisibility(View.GONE);
	}

	// 获取验证码：倒计时的timer
	void updateCountdown(int timeLeft) {
		// Maps seconds left to the resend link. A negative value restores the get-code label, 0
		// enables the link with the resend label, and a positive value disables it with a wait
		// text; for example, a tick with 119,400 ms left shows a 119-second wait.
		if (vercodeView != null) {
			if (timeLeft < 0) {
				vercodeView.setClickable(true);
				vercodeView.setText(context.getString(R.string.get_vercode));
			} else if (timeLeft == 0) {
				vercodeView.setClickable(true);
				vercodeView.setText(context.getString(R.string.reSendVerCode));
			} else {
				vercodeView.setClickable(false);
				vercodeView.setText("等待" + timeLeft + "秒");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed at every step, so the default handler never sees it, and step 0
		// ends the screen with finish. Other keys fall through to super.
		if (keyCode == (KeyEvent.KEYCODE_BACK)) {
			if (step == 1) {// 在验证码阶段按下返回键，相当与点击验证码的返回按键
				hideAllSteps();
				step = 0;
				phoneLayout.setVisibility(View.VISIBLE);
			} else if (step == 2) {// 在密码设置阶段按下返回键，相当与点击密码设置的返回按键，
				hideAllSteps();
				step = 1;
				vercodeLayout.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 保存登录信息，并跳转到首页
	 */
	private void saveLoginAndStart(LoginResult resultData) {

		// Copies the account fields from getStu() into AppPrefs before IndexActivity starts.
		AppPrefs.setPhone(resultData.getStu().getPhone());
		AppPrefs.setAccessToken(resultData.getToken());
		String loginName = resultData.getStu().getLoginName();
		// 用户名为空时不保存
		if (!"".equals(loginName)) {
			AppPrefs.setUserName(loginName);
		}
		String photo = resultData.getStu().getPhoto();
		if (!"".equals(photo)) {
			// The photo is stored as a path appended to ServerConfig.cdnUrl.
			AppPrefs.setUserIcon(ServerConfig.cdnUrl + photo);
		}
		AppPrefs.setUserId(resultData.getStu().getId());
		// The stored password is the value the server returns, not the text typed on this screen.
		AppPrefs.setPassword(resultData.getStu().getLoginPassword());
		AppPrefs.setScore(resultData.getStu().getScore());
		AppPrefs.setIsResume(resultData.getStu().getIsResume());
		Intent startIntent = new Intent(context, IndexActivity.class);
		startActivity(startIntent);
		// finish removes this screen, so pressing back from the home screen does not return to
		// registration.
		finish();
	}

	/**
	 * 登录方法
	 */
	private void loginWithPassword(String phone, String password) {

		// Without network it returns without sending a request or showing a message.
		if (NetworkUtil.isNetworkAvailable(context)) {
			HttpClient client = new HttpClient();
			RequestParams params = new RequestParams();
			// Encodes the raw password kept by submitRegistration the same way the register
			// request did.
			String passwordEncode = PasswordEncoder.encode(password);

			params.add("loginName", phone);
			params.add("loginPassword", passwordEncode);

			String url = ServerConfig.buildUrl(ServerConfig.loginPath);
			client.post(url, params, new LoginCallback());
		}
	}

	/**
	 * These callbacks do not touch progressDialog.
	 */
	class LoginCallback extends JsonResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
			Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String content) {
			new UpgradeDialog(activity).showDialog();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			try {
				Gson gson = new Gson();
				ResponseResult<LoginResult> result = gson.fromJson(content, new RegisterLoginToken(this).getType());
				// On code 200, getData holds the LoginResult that saveLoginAndStart persists; any
				// other code shows codeInfo.
				if (result.getCode() == 200) {

					saveLoginAndStart(result.getData());
				} else {
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
