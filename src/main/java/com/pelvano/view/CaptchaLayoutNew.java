/*
 * A variant of the send-code input built on the vercode_edittext_new layout, using the same
 * countdown text rules and reply toasts as CaptchaLayout. Its request posts an empty parameter set
 * to ServerConfig.accountSavePwdCaptchaPath, so the phone text is never sent. The field only has
 * to be non-empty before a click sends the request and starts a CaptchaNewCountDownTimer of 60000
 * ms with 1000 ms steps. getPhone gives hosts the trimmed text.
 */
package com.pelvano.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Log;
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
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;

import org.apache.http.Header;

public class CaptchaLayoutNew extends RelativeLayout {

	LayoutInflater inflater = null;
	EditText phoneEdit;
	TextView sendCodeButton;
	private Context context;
	CountDownTimer countDownTimer;

	private final int resendSeconds = 60;
	/**
	 * The field initializer runs before initView, so the listener exists when initView attaches it
	 * to the button.
	 */
	private OnClickListener clickListener = new CaptchaNewClickListener(this);

	public CaptchaLayoutNew(Context context) {
		super(context);
		countDownTimer = new CaptchaNewCountDownTimer(CaptchaLayoutNew.this,
				resendSeconds * 1000, 1000);
		initView(context);
	}

	public CaptchaLayoutNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		countDownTimer = new CaptchaNewCountDownTimer(CaptchaLayoutNew.this,
				resendSeconds * 1000, 1000);
		initView(context);
	}

	public CaptchaLayoutNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		countDownTimer = new CaptchaNewCountDownTimer(CaptchaLayoutNew.this,
				resendSeconds * 1000, 1000);
		initView(context);
	}

	void initView(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.inflater.inflate(R.layout.vercode_edittext_new, this, true);

		phoneEdit = (EditText) findViewById(R.id.telNum_edittext);
		phoneEdit.setSingleLine();
		phoneEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		sendCodeButton = (TextView) findViewById(R.id.btn_vercode);
		sendCodeButton.setVisibility(View.VISIBLE);
		sendCodeButton.setOnClickListener(clickListener);
	}

	/**
	 * A positive count disables the button and shows the wait text, zero re-enables it with the
	 * resend text, and a negative value restores the initial get-code text. Returns early if the
	 * button was never found.
	 */
	final void updateCountdownText(int seconds) {
		if (this.sendCodeButton == null) {
			return;
		}
		if (seconds < 0) {
			this.sendCodeButton.setClickable(true);
			this.sendCodeButton.setText(this.context
					.getString(R.string.get_vercode));
			return;
		} else if (seconds == 0) {
			this.sendCodeButton.setClickable(true);
			this.sendCodeButton.setText(this.context
					.getString(R.string.reSendVerCode));
			return;
		} else {
			this.sendCodeButton.setClickable(false);
			this.sendCodeButton.setText("等待" + seconds + "秒");
			return;
		}
	}

	/**
	 * Returns a trimmed copy of the text, while getInputText returns the live Editable untrimmed.
	 */
	public String getPhone() {
		return phoneEdit.getText().toString().trim();
	}

	public Editable getInputText() {
		return phoneEdit.getText();
	}

	public void setInputType(int inputType) {
		phoneEdit.setFocusableInTouchMode(true);
		phoneEdit.requestFocus();
		phoneEdit.setInputType(inputType);
	}

	public EditText getPhoneEdit() {
		return phoneEdit;
	}

	public void showError(String error) {
		phoneEdit.setError(error);
		phoneEdit.requestFocus();
	}

	/**
	 * Posts no parameters, so the endpoint receives neither the phone nor any other field from
	 * this view.
	 */
	final void requestCaptcha() {
		HttpClient ac = new HttpClient();
		RequestParams rp = new RequestParams();
		
		String fullUrl = ServerConfig.buildUrl(ServerConfig.accountSavePwdCaptchaPath);
		ac.post(fullUrl, rp, new CaptchaNewCallback());
	}
	class CaptchaNewCallback extends HttpClient.JsonResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				ResponseResult<Object> ret = gson
						.fromJson(
								response,
								(new CaptchaNewTypeToken(this)).getType());

				// On success the raw reply is logged before the toast; the countdown is left
				// running whatever the outcome.
				if (ret.getCode() == 200) {
					Log.i("test:::", response);
					Toast.makeText(context, "已发送验证码，请注意查收短信",
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(context, ret.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// A reply that cannot be parsed gets the generic failure toast.
				e.printStackTrace();
				Toast.makeText(context, "获取验证码失败，请稍候再试。",
						Toast.LENGTH_SHORT).show();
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
		}
	}

	static class CaptchaNewClickListener implements OnClickListener {
		private CaptchaLayoutNew myView;

		CaptchaNewClickListener(CaptchaLayoutNew v) {
			myView = v;
		}

		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.btn_vercode) {
				// Only emptiness is checked, with no phone-format check. An empty field does
				// nothing, with no prompt; otherwise the request is sent and the timer starts
				// without waiting for the reply.
				if (!"".equals(myView.phoneEdit.getText().toString())) {
					myView.requestCaptcha();
					myView.countDownTimer.start();
				}
			}
		}
	}
}
