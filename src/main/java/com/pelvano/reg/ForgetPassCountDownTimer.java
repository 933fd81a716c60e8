/*
 * Forwards countdown ticks to ForgetPassActivity.showCountdown as whole seconds left. Integer
 * division truncates, so 119,400 ms shows 119, and 0 is sent when the countdown ends.
 */
package com.pelvano.reg;

import android.os.CountDownTimer;

class ForgetPassCountDownTimer extends CountDownTimer {

	final ForgetPassActivity activity;

	ForgetPassCountDownTimer(ForgetPassActivity forgetPassActivity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = forgetPassActivity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		int timeLeft = (int) (millisUntilFinished / 1000);
		activity.showCountdown(timeLeft);
	}

	@Override
	public void onFinish() {
		activity.showCountdown(0);
	}

}
