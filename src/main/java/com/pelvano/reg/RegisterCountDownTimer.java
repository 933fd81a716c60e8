/*
 * Drives RegisterPhoneActivity.updateCountdown with whole seconds left, truncated by integer
 * division, so a tick with 119,400 ms left shows 119. When the countdown ends it passes 0, which
 * turns the resend link back on.
 */
package com.pelvano.reg;

import android.os.CountDownTimer;

class RegisterCountDownTimer extends CountDownTimer {

	final RegisterPhoneActivity activity;

	RegisterCountDownTimer(RegisterPhoneActivity registerPhoneActivity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = registerPhoneActivity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		int timeLeft = (int) (millisUntilFinished / 1000);
		activity.updateCountdown(timeLeft);
	}

	@Override
	public void onFinish() {
		activity.updateCountdown(0);
	}

}
