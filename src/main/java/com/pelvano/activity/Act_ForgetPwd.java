/*
 * Resets a forgotten password using a phone number, a captcha and a new password typed twice.
 * initViews sets up the action bar and binds the fields. Tapping the button runs validateInput,
 * which stops at the first failing check with a toast and, when all checks pass and the network is
 * up, calls resetPassword. That method rereads the fields, encodes the new password and sends the
 * request by GET. ResetPwdHandler opens login and finishes on code 200, shows the server's message
 * otherwise, and shows an upgrade dialog on a force-update reply.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.acitivity.index.ActionBarHelper;
import com.pelvano.dto.ResponseResult;
import com.pelvano.reg.LoginActivity;
import com.pelvano.util.InputValidator;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.PasswordEncoder;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.view.CaptchaLayout;
import com.pelvano.view.ClearEditText;
import com.pelvano.view.YimiPasswordLayout;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class Act_ForgetPwd extends BaseActivity implements View.OnClickListener{
    /**
     * Name reported to analytics, so onResume and onPause must use the same value.
     */
    private final String pageName = "ForgetPwdActivity";	
	private Context context;
	private Button submitButton;
	private ClearEditText captchaEdit;
	private CaptchaLayout captchaLayout;
	private YimiPasswordLayout etNewPwd;
	private YimiPasswordLayout etAgainPwd;
	private Button btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_forgetpwd);
		initViews();
	}
	
    @Override
    protected void onResume() {
      super.onResume();
      MobclickAgent.onPageStart(pageName);
      // context is set in initViews during onCreate, which runs before onResume.
      MobclickAgent.onResume(context);
    }
    
    @Override
    public void onPause() {
      super.onPause();
      MobclickAgent.onPageEnd(pageName);
      MobclickAgent.onPause(context);
    }	
	
	private void initViews(){
		// actionBarHelper and activity are inherited from BaseActivity.
		actionBarHelper = new ActionBarHelper(activity);
		actionBarHelper.init().setBackVisible(true).setTitle("忘记密码");
		context = this;
		// submitButton and btn both bind R.id.btn, the one view that onClick responds to.
		submitButton = (Button)findViewById(R.id.btn);
		submitButton.setOnClickListener(this);
		captchaEdit = (ClearEditText)findViewById(R.id.et_vercode);
		captchaLayout = (CaptchaLayout)findViewById(R.id.myView);
		context = this;
		etNewPwd = (YimiPasswordLayout)findViewById(R.id.et_new_pwd);
		etAgainPwd =(YimiPasswordLayout) findViewById(R.id.et_againPwd);
		btn = (Button)findViewById(R.id.btn);
		btn.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn:
			validateInput();
		break;
		}
		
	}

	private void validateInput() {
		String phone = captchaLayout.getPhone().toString();
		String captcha = captchaEdit.getText().toString();
		String newPwd = etNewPwd.getPassword().toString();
		String againPwd = etAgainPwd.getPassword().toString();
		
		// Checks run in this order and the first failure returns, so only one toast shows per tap;
		// a bad phone number hides any password errors.
		if(!InputValidator.isValidPhone(phone)){
			Toast.makeText(context, "手机号输入不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!InputValidator.isValidVercode(captcha)){
			Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!InputValidator.isValidPassword(newPwd)){
			Toast.makeText(context, "请正确输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!InputValidator.isValidPassword(againPwd)){
			Toast.makeText(context, "请正确输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// Both entries must already pass the password rule before they are compared.
		if(!newPwd.equals(againPwd)){
			Toast.makeText(context, "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Offline, a valid form sends nothing and shows no message.
		if(NetworkUtil.isNetworkAvailable(context)){
			resetPassword();
		}
	}
	
	private void resetPassword(){
		// Fields are read again rather than passed in, so the values sent are whatever the views
		// hold at this moment.
		String phone = captchaLayout.getPhone().toString();
		String captcha = captchaEdit.getText().toString();
		String newPwd = etNewPwd.getPassword().toString();
		HttpClient api = new HttpClient();
		RequestParams params = new RequestParams();
		params.add("phone", phone);
		// Only the encoded form of the new password is sent; the repeated entry is used only for
		// the equality check.
		params.add("newLoginPassword", PasswordEncoder.encode(newPwd));
		params.add("captcha", captcha);
		String url = ServerConfig.buildUrl(ServerConfig.updateLoginPassword2Path);
		api.get(url, params, new ResetPwdHandler());
	}
	
	class ResetPwdHandler extends HttpClient.JsonResponseHandler{

		private ResetPwdHandler() {}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			try{
				com.google.gson.Gson gson = new com.google.gson.Gson();
				Type returnType = new ResetPwdResultTypeToken(this).getType();
				ResponseResult<String> result = gson.fromJson(content, returnType);
				// On success the login screen is started and this one is finished, so pressing
				// back does not return here.
				if(result.getCode() == 200){
					Toast.makeText(context, "重置密码成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String content) {
			// A force-update reply shows the upgrade dialog tied to this activity.
			UpgradeDialog uc = new UpgradeDialog(Act_ForgetPwd.this);
			uc.showDialog();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String content, Throwable t) {
			
		}
		
	}
	
}
