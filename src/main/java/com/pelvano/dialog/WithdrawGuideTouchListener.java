/*
 * Touch handler for the withdraw guide. Any touch event dismisses the dialog and calls
 * AppPrefs.setWithdrawGuide(1). Returning false leaves the event unconsumed.
 */
package com.pelvano.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.pelvano.util.AppPrefs;

class WithdrawGuideTouchListener implements android.view.View.OnTouchListener{
	final WithdrawGuideDialog owner;
	final WithdrawGuideDialog dialog;

	WithdrawGuideTouchListener(WithdrawGuideDialog owner, WithdrawGuideDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dialog.dismiss();
		AppPrefs.setWithdrawGuide(1);
		return false;
	}
}
