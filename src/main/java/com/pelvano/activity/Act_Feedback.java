/*
 * Collects a contact phone number, free-text feedback and a feedback type, checks them, and posts
 * them to the server's feedback path. onCreate wires the views in initViews, and the submit
 * button's click runs submitFeedback, which builds the request and hands the reply to
 * FeedbackCallback. The loading dialog, context and feedbackType are shared between the submit
 * step and the callback. A reply with code 200 closes the screen. Any other outcome shows a toast
 * and keeps the entered text so the user can resubmit.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dto.ResponseResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;

import org.apache.http.Header;
import com.pelvano.util.ToastHelper;
import com.pelvano.util.Logger;

public class Act_Feedback extends BaseActivity implements View.OnClickListener {

	/**
	 * Page name reported to MobclickAgent: page start in onResume and page end in onPause, so each
	 * visible period is counted once.
	 */
	private final String pageTag = "OptionsActivity";
	private EditText phoneEdit, contentEdit;
	TextView totalTextView;
	private Button submitButton;
	private Context context;
	private RadioGroup typeGroup;
	/**
	 * Sent as the "type" request parameter in decimal text, so the initial value 1 is posted as
	 * "1" if the selection never changes it.
	 */
	int feedbackType = 1;

	RadioButton typeRadio1, typeRadio2, typeRadio3;

	public int maxLength = 100;
	/**
	 * Shown just before the post; each of the three callback paths dismisses it, so it never
	 * outlives a finished request.
	 */
	private LoadingDialog progressDialog;

	/**
	 * Launches the screen with no extras and without asking for a result.
	 */
	public static void start(BaseActivity activity) {
		Intent intent = new Intent(activity, Act_Feedback.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_feedback);
		// Kept before initViews because the toasts and callbacks use this field rather than the
		// activity reference.
		context = this;
		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageTag);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageTag);
		MobclickAgent.onPause(context);
	}

	private void initViews() {
		progressDialog = new LoadingDialog(activity);
		titleBar = new TitleBar(activity);
		titleBar.showTitle().setLeftVisible(true).setTitle("意见反馈");
		
		typeGroup = (RadioGroup) findViewById(R.id.rg_feedback);
		typeRadio1 = (RadioButton) findViewById(R.id.rb_feedback1);
		typeRadio2 = (RadioButton) findViewById(R.id.rb_feedback2);
		typeRadio3 = (RadioButton) findViewById(R.id.rb_feedback3);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		// Pre-fills the phone field only when a stored phone exists, so an empty preference leaves
		// the field's hint visible.
		if (!StringUtils.isEmpty(AppPrefs.getPhone())) {
			phoneEdit.setText(AppPrefs.getPhone());
		}
		typeGroup.setOnCheckedChangeListener(new FeedbackRadioListener(this));
		contentEdit = (EditText) findViewById(R.id.et_options);
		submitButton = (Button) findViewById(R.id.btn);
		totalTextView = (TextView) findViewById(R.id.tv_total);
		contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn:
			submitFeedback();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns with no message when the network check fails. The phone is checked as typed and sent
	 * untrimmed, while the content is trimmed for both the check and the request, so content of
	 * only spaces is rejected.
	 */
	private void submitFeedback() {

		if (!NetworkUtil.isNetworkAvailable(context)) {
			return;
		}
		String phone = phoneEdit.getText().toString();
		String content = contentEdit.getText().toString();
		if (StringUtils.isEmpty(phone)) {
			ToastHelper.show(activity, "联系方式不能为空");
		} else if (StringUtils.isEmpty(content.trim())) {
			Toast.makeText(context, "反馈信息不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// The dialog is shown before the request starts so the callback can always dismiss it.
			progressDialog.show();

			HttpClient httpClient = new HttpClient();
			RequestParams params = new RequestParams();
			params.add("txt", content.trim());
			params.add("tel", phone);
			params.add("type", String.valueOf(feedbackType));
			// Logs the URL followed by the parameters' text form, joined as one string.
			Logger.log("feedBack：", ServerConfig.buildUrl(ServerConfig.feedbackInsertPath) + params);
			httpClient.post(ServerConfig.buildUrl(ServerConfig.feedbackInsertPath), params, new FeedbackCallback());
		}
	}

	class FeedbackCallback extends HttpClient.JsonResponseHandler {

		private FeedbackCallback() {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
			Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String rawJsonData) {
			new UpgradeDialog(Act_Feedback.this).showDialog();
			progressDialog.dismiss();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonData) {
			// Dismissed before parsing, so a parse error in the try block still leaves the dialog
			// closed.
			progressDialog.dismiss();
			try {
				Gson gson = new Gson();
				ResponseResult result = gson.fromJson(rawJsonData, new FeedbackResultType(this).getType());

				// Code 200 confirms and closes the screen. Other codes show the server's codeInfo
				// and leave the form filled for another attempt.
				if (result.getCode() == 200) {
					Toast.makeText(context, "已成功提交", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Any parse error lands here, including a null result from empty input.
				e.printStackTrace();
				Toast.makeText(context, "提交失败，请稍候再试。", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
