/*
 * Compound input field with a button that requests a verification code for a phone number. The
 * layout is inflated into this view, and the button's clicks go to a VerCodeClickListener built
 * with this view. A 60-second CountDownTimer ticking each second is also built with it, and
 * updateCountdown sets the button's label and clickability for a given second. requestVerCode
 * posts the number to the server's captcha path and reports the reply in a toast.
 */
package com.pelvano.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvano.activity.R;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.HttpClient;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class EditVerCode extends RelativeLayout {

	EditText inputField;
	TextView sendButton;
	Context context;
	LayoutInflater inflater = null;

	private final int countdownSeconds = 60;
	private View.OnClickListener clickListener = new VerCodeClickListener(this);
	/**
	 * Field initializers run before the constructor body, so the listener and timer already exist
	 * when initView attaches the listener. The timer runs 60000 ms in 1000 ms steps.
	 */
	CountDownTimer countDownTimer = new VerCodeCountDownTimer(this, 60000L, 1000L);

	public EditVerCode(Context context) {
		super(context);
		initView(context);
	}

	public EditVerCode(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public EditVerCode(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	void initView(Context context) {
		this.context = context;
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated children join this view and the findViewById calls
		// below can see them.
		inflater.inflate(R.layout.vercode_edittext, this, true);
		inputField = (EditText) findViewById(R.id.telNum_edittext);
		inputField.setSingleLine();
		inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		sendButton = (TextView) findViewById(R.id.btn_vercode);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setOnClickListener(clickListener);
	}

	/**
	 * There are three states: 5 disables the button and shows 等待5秒, 0 enables it with the resend
	 * label, and -1 enables it with the first-request label.
	 */
	void updateCountdown(int second) {
		if (sendButton != null) {
			if (second < 0) {
				sendButton.setClickable(true);
				sendButton.setText(context.getString(R.string.get_vercode));
			} else if (second == 0) {
				sendButton.setClickable(true);
				sendButton.setText(context.getString(R.string.reSendVerCode));
			} else {
				sendButton.setClickable(false);
				sendButton.setText("等待" + second + "秒");
			}

		}

	}

	public Editable getText() {
		return inputField.getText();
	}

	public void setInputType(int type) {
		// The field is made focusable in touch mode before requesting focus, since the request
		// fails in touch mode otherwise.
		inputField.setFocusableInTouchMode(true);
		inputField.requestFocus();
		inputField.setInputType(type);
	}

	public EditText getInputField() {
		return inputField;
	}

	public void showError(String prompt) {
		// setError shows the prompt on the field, and focus moves there so the prompt is seen.
		inputField.setError(prompt);
		inputField.requestFocus();
	}

	void requestVerCode(String phoneNumber) {
		// A new client is made for each request. The number is sent as given under the phone
		// parameter, with no check here.
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		params.add("phone", phoneNumber);
		httpClient.request(ServerConfig.buildUrl(ServerConfig.captchaPath), params, new SendCodeResponseHandler());
	}

	class SendCodeResponseHandler implements HttpClient.ResponseCallback {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			try {
				com.google.gson.Gson jsonParser = new com.google.gson.Gson();
				Type loginResultType = new VerCodeResultTypeToken(this).getType();
				ResponseResult result = (ResponseResult) jsonParser.fromJson(responseString, loginResultType);
				if (result.getCode() == 200) {
					Toast.makeText(context, "已发送验证码，请注意查收短信", Toast.LENGTH_SHORT).show();

				} else if (result.getCode() == 406 || result.getCode() == 407 || result.getCode() == 408
						|| result.getCode() == 305) {
					// These codes, and any other except 200 and 301, show the server's own
					// message.
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();

				} else if (result.getCode() == 301) {
					// no message is shown for this code
				} else {
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				// Parse errors, and a null result from an empty body, are only printed; no toast
				// appears.
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
			// Every failure shows the same timeout text, whatever the status code.
			Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();
		}

	}
}
