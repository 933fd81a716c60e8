/*
 * Phone-number input with a send-code button that asks the server to text a verification code. A
 * click checks that the phone is non-empty and valid, posts it to the captcha path, and starts a
 * 60-second CountDownTimer at the same moment, without waiting for the reply. Each tick turns the
 * button into a disabled wait counter, and the end of the countdown re-enables it with the resend
 * text. The server reply only produces a toast.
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
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.InputValidator;

import org.apache.http.Header;

public class CaptchaLayout extends RelativeLayout {

	LayoutInflater inflater = null;
	EditText phoneEdit;
	TextView sendCodeButton;
	Context context;
	CountDownTimer countDownTimer;

	/**
	 * Length of the resend lock, passed to the timer as 60 * 1000 ms with 1000 ms ticks.
	 */
	private final int resendSeconds = 60;
	/**
	 * Field initializers run right after the super constructor and before initView, so this
	 * listener already exists when initView attaches it to the button.
	 */
	private OnClickListener clickListener = new CaptchaClickListener(this);

	public CaptchaLayout(Context context) {
		super(context);
		countDownTimer = new CaptchaCountDownTimer(CaptchaLayout.this,
				resendSeconds * 1000, 1000);
		initView(context);
	}

	public CaptchaLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		countDownTimer = new CaptchaCountDownTimer(CaptchaLayout.this,
				resendSeconds * 1000, 1000);
		initView(context);
	}

	public CaptchaLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		countDownTimer = new CaptchaCountDownTimer(CaptchaLayout.this,
				resendSeconds * 1000, 1000);
		initView(context);
	}

	void initView(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.inflater.inflate(R.layout.vercode_edittext, this, true);

		phoneEdit = (EditText) findViewById(R.id.telNum_edittext);
		phoneEdit.setSingleLine();
		phoneEdit.setImeOptions(EditorInfo.IME_ACTION_DONE); // 设置回车键为DONE键
		sendCodeButton = (TextView) findViewById(R.id.btn_vercode);
		sendCodeButton.setVisibility(View.VISIBLE);
		sendCodeButton.setOnClickListener(clickListener);
	}

	/**
	 * A positive count disables the button and shows the wait text, zero re-enables it with the
	 * resend text, and a negative value restores the first get-code text. Returns early if the
	 * button was never found.
	 */
	private void updateCountdownText(int seconds) {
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

	private void requestCaptcha(String phone) {
		HttpClient ac = new HttpClient();
		RequestParams rp = new RequestParams();
		rp.add("phone", phone);

		String fullUrl = ServerConfig.buildUrl(ServerConfig.captchaPath);

		ac.post(fullUrl, rp, new CaptchaCallback());
	}

	/**
	 * Static, with an explicit reference to the layout. onTick truncates the remaining time, so
	 * 59400 ms shows a 59-second wait; onFinish passes 0 to unlock the button.
	 */
	static class CaptchaCountDownTimer extends CountDownTimer {
		private CaptchaLayout v;

		public CaptchaCountDownTimer(CaptchaLayout view, long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
			v = view;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			v.updateCountdownText((int) (millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			v.updateCountdownText(0);
		}
	}

	class CaptchaCallback extends HttpClient.JsonResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				ResponseResult<Object> ret = gson
						.fromJson(
								response,
								(new CaptchaTypeToken(this))
										.getType());

				// Success and server errors both end in a toast only. The countdown keeps running
				// either way, so a failed send still locks the button for the full wait.
				if (ret.getCode() == 200) {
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

	/**
	 * Handles only the btn_vercode id. A non-empty, valid phone triggers the request and starts
	 * the lock; otherwise the input_phone prompt is shown and the button stays usable.
	 */
	static class CaptchaClickListener implements OnClickListener {
		private CaptchaLayout myView;

		CaptchaClickListener(CaptchaLayout v) {
			myView = v;
		}

		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.btn_vercode) {
				if (!"".equals(myView.phoneEdit.getText()
						.toString())&&InputValidator.isValidPhone(myView.phoneEdit.getText().toString())) {
					myView.requestCaptcha(myView.phoneEdit.getText().toString());
					myView.countDownTimer.start();
				} else {
					Toast.makeText(myView.context,
							myView.context.getString(R.string.input_phone),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
