/*
 * Click handler that requests a verification code for the trimmed phone number and starts the
 * countdown, or shows a toast when the number is blank.
 */
package com.pelvano.view;

import android.view.View;
import android.widget.Toast;

import com.pelvano.activity.R;

/**
 * 点击“获取验证码”：手机号不为空时发送验证码并开始倒计时，否则提示输入手机号
 */
class VerCodeClickListener implements View.OnClickListener {

	final EditVerCode view;

	VerCodeClickListener(EditVerCode view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		String phone = view.inputField.getText().toString().trim();
		// Input made only of whitespace counts as blank after the trim.
		if (!"".equals(phone)) {
			view.requestVerCode(phone);
			view.countDownTimer.start();
		} else {
			Toast.makeText(view.context, view.context.getString(R.string.input_phone), Toast.LENGTH_SHORT).show();
		}
	}
}
