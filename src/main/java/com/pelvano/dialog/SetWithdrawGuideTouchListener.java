/*
 * Touch handler for the set-withdraw guide. Any touch event dismisses the dialog and calls
 * AppPrefs.setWithdrawGuideSet(1). Returning false leaves the event unconsumed.
 */
package com.pelvano.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.pelvano.util.AppPrefs;

class SetWithdrawGuideTouchListener implements android.view.View.OnTouchListener{
	final SetWithdrawGuideDialog owner;
	final SetWithdrawGuideDialog dialog;

	SetWithdrawGuideTouchListener(SetWithdrawGuideDialog owner, SetWithdrawGuideDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dialog.dismiss();
		AppPrefs.setWithdrawGuideSet(1);
		return false;
	}
}
