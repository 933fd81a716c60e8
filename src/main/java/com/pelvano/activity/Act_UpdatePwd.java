/*
 * Lets a user change the login password. Tapping submit runs validateInput on both fields, then
 * submitChange posts the stored phone number and both encoded passwords and shows a loading
 * dialog. PwdResponseHandler dismisses that dialog in every callback and acts on the response
 * code. Code 200 reports success, opens login and closes this screen. Codes 302 to 304 open
 * LoginActivity with request code 1, and onActivityResult resubmits after a successful login. Any
 * other code shows the server's message, and a force-update response shows UpgradeDialog.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dto.ResponseResult;
import com.pelvano.reg.LoginActivity;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.InputValidator;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.PasswordEncoder;
import com.pelvano.util.ServerConfig;
import com.pelvano.view.YimiPasswordLayout;

import org.apache.http.Header;

import java.lang.reflect.Type;

public class Act_UpdatePwd extends BaseActivity implements OnClickListener {
	private YimiPasswordLayout currentPwdLayout;
	private YimiPasswordLayout newPwdLayout;
	private EditText currentPwdEdit;
	private EditText newPwdEdit;
	private Button submitButton;
	private Context context;
	/**
	 * Created once in initViews and reused; it is shown for each submission and dismissed by each
	 * response callback.
	 */
	private LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_update_pwd);
		context = this;

		initViews();
	}

	private void initViews() {
		titleBar = new TitleBar(activity);
		titleBar.showTitle().setLeftVisible(true).setTitle("修改密码");

		currentPwdLayout = (YimiPasswordLayout) findViewById(R.id.et_pwd_current);
		currentPwdEdit = currentPwdLayout.getEdit_text();
		currentPwdEdit.setHint(getResources().getString(R.string.pwd_current));

		newPwdLayout = (YimiPasswordLayout) findViewById(R.id.et_pwd_new);
		newPwdEdit = newPwdLayout.getEdit_text();
		newPwdEdit.setHint("请输入新密码");
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);

		progressDialog = new LoadingDialog(this.activity);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_submit:

			if (validateInput()) {
				submitChange();
			}

			break;

		default:
			break;
		}

	}

	private boolean validateInput() {
		boolean result = false;
		String currPwd = currentPwdEdit.getText().toString();
		String newPwd = newPwdEdit.getText().toString();

		// The current password is checked first, so focus moves to the first invalid field; both
		// failures show the same toast.
		if (!InputValidator.isValidPassword(currPwd)) {
			currentPwdEdit.requestFocus();
			Toast.makeText(context, "输入不正确，请检查", Toast.LENGTH_SHORT).show();
		} else if (!InputValidator.isValidPassword(newPwd)) {
			newPwdEdit.requestFocus();
			Toast.makeText(context, "输入不正确，请检查", Toast.LENGTH_SHORT).show();
		} else {

			result = true;
		}

		return result;
	}

	private void submitChange() {
		// Offline, nothing happens: no dialog and no message.
		if (NetworkUtil.isNetworkAvailable(context)) {
			progressDialog.show();
			HttpClient httpClient = new HttpClient();
			RequestParams params = new RequestParams();
			params.add("phone", AppPrefs.getPhone());
			// The passwords are re-read from the fields, so a resubmit after login sends whatever
			// the fields hold then, without calling validateInput again.
			String oldPwd = currentPwdEdit.getText().toString();
			String newPwd = newPwdEdit.getText().toString();
			// Only the encoded forms go into the request parameters; the raw text is never added.
			String md5OldPwd = PasswordEncoder.encode(oldPwd);
			String md5NewPwd = PasswordEncoder.encode(newPwd);

			params.add("oldLoginPassword", md5OldPwd);
			params.add("newLoginPassword", md5NewPwd);

			httpClient.sendRequest(ServerConfig.buildUrl(ServerConfig.updateLoginPassword1Path),
					params, new PwdResponseHandler());

		}
	}

	private void goToLogin() {
		Intent intent = new Intent(context, LoginActivity.class);

		// Request code 1 is the one onActivityResult matches to decide whether to resubmit.
		intent.putExtra("returnActivity", "Act_UpdatePwd.class");
		startActivityForResult(intent, 1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Starts as "" and "success".equals is used, so a null intent or a missing "login" extra
		// never triggers a resubmit.
		String resolve = "";
		if (data != null) {

			resolve = data.getStringExtra("login");
		}
		// Only the "login" extra decides the outcome; resultCode is not checked.
		switch (requestCode) {

		case 1:
			if ("success".equals(resolve)) {

				submitChange();

			}
			break;
		}

	}

	/**
	 * An inner class, so it uses the outer progressDialog, context and activity directly.
	 */
	class PwdResponseHandler extends HttpClient.JsonResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String raw_json, Throwable t) {
			progressDialog.dismiss();

		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String raw_json) {
			progressDialog.dismiss();
			UpgradeDialog upgradeDialog = new UpgradeDialog(Act_UpdatePwd.this);
			upgradeDialog.showDialog();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String raw_json) {
			progressDialog.dismiss();

			try {
				Gson gson = new Gson();
				Type type = new TypeToken<ResponseResult>() {
				}.getType();
				ResponseResult result = gson.fromJson(
						raw_json, type);
				// An empty body makes Gson return null, so getCode throws and the catch below
				// handles it.
				int code = result.getCode();
				switch (code) {
				case 200:
					Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
					// Login opens as a new screen with no extras, and finish() removes this screen
					// from the back stack.
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
					finish();
					break;
				// After login succeeds, onActivityResult calls submitChange again with the current
				// field contents.
				case 302:
				case 303:
				case 304:
					goToLogin();
					break;
				default:
					// The server's codeInfo text is shown as-is for every unlisted code.
					Toast.makeText(context, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
					break;
				}

			} catch (Exception e) {
				// Any parse or handling error is only printed; the loading dialog is already gone
				// and the user sees no message.
				e.printStackTrace();
			}

		}

	}

}
