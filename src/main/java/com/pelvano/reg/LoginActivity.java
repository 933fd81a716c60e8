/*
 * Signs a user in with a login name and password: the password is encoded with PasswordEncoder and
 * posted to the login path, and LoginCallback parses the reply into a ResponseResult whose data is
 * a LoginResult. On code 200 the account details are written to AppPrefs. The screen then either
 * returns a result to its caller or opens IndexActivity, depending on the returnActivity extra.
 * Other codes and failures are reported as toasts, and the screen also toggles password masking
 * and links to registration and the forgotten-password flow.
 */
package com.pelvano.reg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.index.IndexActivity;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.dto.LoginResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.PasswordEncoder;
import com.pelvano.util.ProgressDialogHelper;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;

import org.apache.http.Header;

/**
 * 帐号登录画面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so every instance shares it, but initViews resets it to true on each onCreate. While
	 * it is true, the next tap on the eye icon reveals the password.
	 */
	private  static boolean  passwordVisible=true;
	private EditText nameEdit;

	private EditText passwordEdit;
	private ImageView visibilityButton;
	private Button loginButton;
	private TextView registerText;
	private TextView forgetPwdText;
	private Context context;
	/**
	 * Null when the starting Intent has no returnActivity extra, because getStringExtra returns
	 * null for a missing key.
	 */
	private String returnActivity = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_login);
		returnActivity = getIntent().getStringExtra("returnActivity");
		loadingDialog = new ProgressDialogHelper(this);
		context = this;
		initViews();
		// initViews runs first, so the stored phone is already copied into the name field when
		// clearAccount is called.
		AppPrefs.clearAccount();
 		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same TAG, so each visit is reported as one
		// page view.
		MobclickAgent.onPageStart(this.TAG);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.TAG);
		MobclickAgent.onPause(context);
	}

	private void initViews() {
		this.titleBar = new TitleBar(activity);
		titleBar
				.showTitle()
				.setTitle("登录")
				.setLeftVisible(true);
		passwordVisible = true;
		nameEdit = (EditText) findViewById(R.id.et_name);
		passwordEdit = (EditText) findViewById(R.id.password_edittext);
		visibilityButton=(ImageView)findViewById(R.id.password_visibility);
		visibilityButton.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.btn_login);
		registerText = (TextView) findViewById(R.id.tv_register);
		forgetPwdText = (TextView) findViewById(R.id.tv_forget_pwd);
		// Prefills the name field with the phone saved by the last successful login.
		if (!StringUtils.isEmpty(AppPrefs.getPhone())) {
			nameEdit.setText(AppPrefs.getPhone());
		}
		loginButton.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
		registerText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.password_visibility:
			if(passwordVisible){
				passwordVisible=false;
				// Switches to plain text and clears the flag, so the next tap takes the else
				// branch, which restores masking and the default icon.
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				// 重置光标
				passwordEdit.setSelection(passwordEdit.getText().length());
				visibilityButton.setImageResource(R.drawable.see_pressed);
			}else{
				passwordVisible=true;
				visibilityButton.setImageResource(R.drawable.see);
				passwordEdit.setTransformationMethod(
						PasswordTransformationMethod.getInstance());
				passwordEdit.setSelection(passwordEdit.getText().length());
				
			}
			
			break;		
		case R.id.btn_login:
			this.login();
			break;
		case R.id.tv_register:
			startActivity(new Intent(context, RegisterPhoneActivity.class));
			break;
		case R.id.tv_forget_pwd:
			startActivity(new Intent(context, ForgetPassActivity.class));
			break;

		}

	}

	/**
	 * 登录
	 */
	private void login() {
		// The name is trimmed only for the emptiness check and is sent as typed. The password is
		// neither trimmed nor checked beyond being empty. Example: a name of two spaces triggers
		// the account prompt.
		String name = nameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		if (name.trim().equals("")) {
			Toast.makeText(context, "请输入账号", Toast.LENGTH_LONG).show();
			nameEdit.requestFocus();
		} else if (password.equals("")) {
			Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG).show();
			passwordEdit.requestFocus();
		} else {
			doLogin(name, password);
		}
	}

	/**
	 * Copies the profile into AppPrefs. loginName and photo are skipped when they are empty
	 * strings, and the photo path is stored with ServerConfig.cdnUrl as its prefix.
	 */
	private void saveLoginResult(LoginResult data) {
		

		AppPrefs.setPhone(data.getStu().getPhone());
		AppPrefs.setAccessToken(data.getToken());
		String loginName = data.getStu().getLoginName();
		if (!"".equals(loginName)) {
			AppPrefs.setUserName(loginName);
		}
		AppPrefs.setIspwd(data.getIspwd());
		String photo = data.getStu().getPhoto();

		if (!"".equals(photo)) {
			AppPrefs.setUserIcon(ServerConfig.cdnUrl +
					photo);
		}

		AppPrefs.setUserId(data.getStu().getId());
		AppPrefs.setPassword(data.getStu().getLoginPassword());
		AppPrefs.setScore(data.getStu().getScore());
		AppPrefs.setIsResume(data.getStu().getIsResume());
		AppPrefs.setIsBank(data.getStu().getIsBank());
		AppPrefs.setSex(data.getStu().getSex());
		// When the caller named a returnActivity, the screen closes with RESULT_OK and the extra
		// login=success. Otherwise IndexActivity is started without finishing this screen, so it
		// stays on the back stack.
		if (returnActivity != null && !"".equals(returnActivity)) {
			Intent intent = new Intent();
			intent.putExtra("login", "success");
			setResult(RESULT_OK, intent);
			finish();
		} else {
			startActivity(new Intent(context, IndexActivity.class));
		}
	}

	/**
	 * 提交登录
	 * 
	 * @param password
	 */
	private void doLogin(String name, String password) {
		// Without a network the method returns silently, with no toast and no dialog.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return;
		}
			MobclickAgent.onEvent(context, "login");
			loadingDialog.show(R.string.progress_login);
			HttpClient httpClient = new HttpClient();

			RequestParams params = new RequestParams();
			String encodedPassword = PasswordEncoder.encode(password);
			params.add("loginName", name);
			params.add("loginPassword", encodedPassword);
			httpClient.request(
					ServerConfig.buildUrl(ServerConfig.loginPath),
					params, new LoginCallback());		

	}

	/**
	 * Codes 414 and 413 get fixed messages for a wrong password and an unknown name; any other
	 * non-200 code shows codeInfo.
	 */
	class LoginCallback extends HttpClient.JsonResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable arg3) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			Toast.makeText(context,
					"连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT)
					.show();
		}
		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String responseString) {
			new UpgradeDialog(LoginActivity.this)
			.showDialog();
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			try {

				Gson g = new Gson();
				ResponseResult result = g.fromJson(
						responseString,
						new LoginActivityResultToken(this).getType());
				
				if (result.getCode() == 200) {
					saveLoginResult((LoginResult) result.getData());
				} else if (result.getCode() == 414) {
					Toast.makeText(context, "登录密码输入错误", Toast.LENGTH_SHORT)
							.show();
				} else if (result.getCode() == 413) {
					Toast.makeText(context, "用户名不存在", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "登录失败，请稍候再试。", Toast.LENGTH_SHORT).show();
			}
			// Runs after every branch, including a parse exception, so the dialog closes once a
			// success reply has been handled.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}

	}

	/**
	 * Read by onResume and onPause through this.TAG as the page name for analytics.
	 */
	private final String TAG = "LoginActivity";

}
