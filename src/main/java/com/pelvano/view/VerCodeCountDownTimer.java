/*
 * Countdown that reports the whole seconds left to EditVerCode and reports 0 when it ends.
 */
package com.pelvano.view;

import android.os.CountDownTimer;

/**
 * 获取验证码后的倒计时，每秒刷新按钮上的剩余秒数
 */
class VerCodeCountDownTimer extends CountDownTimer {

	final EditVerCode view;

	VerCodeCountDownTimer(EditVerCode view, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.view = view;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59,999 ms shows as 59.
		view.updateCountdown((int) (millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		view.updateCountdown(0);
	}
}
