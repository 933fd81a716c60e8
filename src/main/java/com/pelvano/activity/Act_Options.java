/*
 * Feedback screen where the user enters feedback text and a contact. submit posts both to the
 * feedback endpoint only when validateInput passes and a network is available. SubmitCallback
 * closes the screen on code 200, ignores 301 and otherwise toasts the server's message. onResume
 * and onPause report the page start and end to MobclickAgent under the tag.
 */
package com.pelvano.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ValidateUtils;

import org.apache.http.Header;

/**
 * 意见反馈页面
 */
public class Act_Options extends BaseActivity implements View.OnClickListener {

	/**
	 * Page name for MobclickAgent. onPageStart and onPageEnd must use the same string.
	 */
	private final String tag = "OptionsActivity";

	private Context context;

	private EditText optionsInput, contactInput;

	private Button submitButton;

	// 文字长度限制
	public int maxLength = 500;

	TextView totalView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_options);
		context = this;
		initViews();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(context);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(context);
	}

	private void initViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.backLayout);
		optionsInput = (EditText) findViewById(R.id.et_options);
		contactInput = (EditText) findViewById(R.id.et_contact);
		submitButton = (Button) findViewById(R.id.btn);
		totalView = (TextView) findViewById(R.id.tv_total);

		// The watcher receives this activity rather than a single view.
		optionsInput.addTextChangedListener(new OptionsTextWatcher(this));
		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.btn: // 提交
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交用户反馈意见
	 */
	private void submit() {
		if (validateInput()) {
			// Without a network, submit does nothing and shows no message.
			if (NetworkUtil.isNetworkAvailable(context)) {
				String contact = contactInput.getText().toString();
				String options = optionsInput.getText().toString();
				HttpClient httpClient = new HttpClient();
				RequestParams params = new RequestParams();
				// The feedback is sent trimmed, and the contact is sent exactly as validated.
				params.add("txt", options.trim()); // 反馈内容
				params.add("tel", contact); // 联系方式
				httpClient.post(ServerConfig.buildUrl(ServerConfig.feedbackInsertPath), params,
						new SubmitCallback());
			}
		}
	}

	/**
	 * 校验输入内容
	 */
	private boolean validateInput() {
		boolean flagOptions = false;
		
		String contact = contactInput.getText().toString();
		// The empty check uses the trimmed text. One toast covers both a blank feedback and
		// an invalid contact.
		if (TextUtils.isEmpty(optionsInput.getText().toString().trim()) == false &&
				ValidateUtils.isValidContact(contact)) {
			flagOptions = true;
		} else {
			Toast.makeText(context, "输入不合法", Toast.LENGTH_SHORT).show();
		}
		return flagOptions;
	}

	/**
	 * 上传回调
	 */
	class SubmitCallback implements HttpClient.ResponseCallback {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String response) {
			try {
				Gson parser = new Gson();
				ResponseResult result = parser
						.fromJson(response,
								new FeedbackResultType(this).getType());
				// 305 and unknown codes both toast codeInfo. Unlike a bad response code, a parse
				// exception toasts a generic failure message.
				if (result.getCode() == 200) {
					// 提交成功
					Toast.makeText(context, "已成功提交", Toast.LENGTH_SHORT).show();
					finish();

				} else if (result.getCode() == 305) {
					Toast.makeText(context, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();

				} else if (result.getCode() == 301) {
				} else { // 未知错误
					Toast.makeText(context, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "提交失败，请稍候再试。",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String errorResponse, Throwable e) {
			// 连接服务器超时、网络异常
			Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。",
					Toast.LENGTH_SHORT).show();
		}
	}
}
