/*
 * Lets the user change their display name. The field is prefilled from AppPrefs, and the confirm
 * button validates the text, then sends it with the stored user id to the nickname update
 * endpoint. The name sent is kept in newName so that, on a 200 reply, NameUpdateCallback can store
 * it, return it to the caller as "username" with RESULT_OK and close the screen. When the login
 * has expired, the login screen opens with request code 3, and a successful login reruns onConfirm
 * with whatever the field then holds.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.dto.ResponseResult;
import com.pelvano.reg.LoginActivity;
import com.pelvano.util.InputValidator;
import com.pelvano.util.ProgressDialogHelper;
import com.pelvano.util.HttpClient;
import com.pelvano.util.HttpClient.JsonResponseHandler;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.AppPrefs;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.view.ClearEditText;

import org.apache.http.Header;

public class Act_UpdateName extends BaseActivity implements View.OnClickListener {
	private final String pageName = "Act_UpdateUsername";
	
	private Context context;
	private ClearEditText usernameEdit;
	/**
	 * Set just before the request is sent. The callback stores and returns this value, not the
	 * field's current text.
	 */
	private String newName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_update_name);
        
        context = this;
        loadingDialog = new ProgressDialogHelper(this);
        initViews();
        fillCurrentName();
    }
    
    private void initViews() {
    	LinearLayout backLayout = (LinearLayout) findViewById(R.id.backLayout);
    	backLayout.setOnClickListener(this);
    	LinearLayout confirmLayout = (LinearLayout) findViewById(R.id.confirmLayout);
    	usernameEdit = (ClearEditText) findViewById(R.id.et_username);
    	confirmLayout.setOnClickListener(this);
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	// The field is filled with the stored name once, when the screen is created.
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
	
	private void fillCurrentName() {
		// Only a non-empty stored name is copied into the field.
		if(!"".equals(AppPrefs.getUserName())) {
			usernameEdit.setText(AppPrefs.getUserName());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.confirmLayout:
			onConfirm();
			break;
		}
	}
	
	/**
	 * Invalid input moves focus back to the field. Without a network, nothing is sent and no
	 * message is shown.
	 */
	private void onConfirm() {
		String name = usernameEdit.getText().toString();
		boolean isValid = isValidName(name);
		if(isValid) {
			boolean isNetworkConnected = NetworkUtil.isNetworkAvailable(context);
			if(isNetworkConnected) {
				updateUsername(name);
			}
		} else {
			usernameEdit.requestFocus();
		}
	}
	
	/**
	 * Empty text returns false without a toast. Length is counted in bytes of the default charset,
	 * not characters, and must be 4 to 20. Example: under UTF-8, a two-character Chinese name is 6
	 * bytes and passes, while "abc" is 3 bytes and is rejected as too short.
	 */
	private boolean isValidName(String name) {
		boolean isValid = false;
		if(!TextUtils.isEmpty(name)) {
			if(InputValidator.startsWithInvalidChar(name)) {
				Toast.makeText(context, "应该以 英文字母或汉字开头", Toast.LENGTH_LONG).show();
			} else {
				int nameLen = name.getBytes().length;
				if(nameLen < 4) {
					Toast.makeText(context, "用户名太短,请重新输入", Toast.LENGTH_LONG).show();
				} else if(nameLen > 20) {
					Toast.makeText(context, "用户名过长,请重新输入", Toast.LENGTH_LONG).show();
				} else {
					isValid = true;
				}
			}
		}
		return isValid;
	}
	private void updateUsername(String name) {
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		newName = name;
		params.add("id", AppPrefs.getUserId()+"");
		params.add("loginName", name);
		httpClient.get(ServerConfig.buildUrl(ServerConfig.updateNickNamePath), params, new NameUpdateCallback());
	}
	class NameUpdateCallback extends JsonResponseHandler {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
		}
		
		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String responseBody) {
			UpgradeDialog checker = new UpgradeDialog(Act_UpdateName.this);
			checker.showDialog();
		}
		
		@Override
		public void onSuccess(int arg0, Header[] headers, String resp) {
			try {
		    	com.google.gson.Gson gson = new com.google.gson.Gson();
		    	ResponseResult result = gson.fromJson(resp, new UpdateNameResultType(this).getType());
		    	int code = result.getCode();
		    	// Codes 302 to 304 mean the login has expired. Any other non-200 code shows the
		    	// server message and leaves the screen open.
		    	if(code == 200) {
		    		AppPrefs.setUserName(newName);
		    		Intent nameUpdated = new Intent();
		    		nameUpdated.putExtra("username", newName);
		    		setResult(RESULT_OK, nameUpdated);
		    		finish();
		    	} else if(code == 302 || code == 303 || code == 304) {
					startLoginActivity(3);
		    	} else {
		    		Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
		    	}
			} catch(Exception e) {
				// A parse failure is only printed, and the screen stays as it was.
				e.printStackTrace();
			}
		}
    }
	
	private void startLoginActivity(int requestCode) {
		final Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("returnActivity", "Act_FractionList.class");
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String result = "";
		if(data != null) {
			result = data.getStringExtra("login");
		}
		switch(requestCode) {
		case 3:
			// Only request 3 is handled. A failed login leaves the screen open with the typed
			// text.
			if("success".equals(result)) {
				onConfirm();
			}
			break;
		}
	}
}
