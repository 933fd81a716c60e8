/*
 * Touch handler for the index guide. Any touch event dismisses the dialog, calls
 * AppPrefs.setIndexGuide(1) and sets AppState.indexGuideShown. Returning false leaves the event
 * unconsumed.
 */
package com.pelvano.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.pelvano.util.AppPrefs;
import com.pelvano.util.AppState;

class GuideTouchListener implements android.view.View.OnTouchListener{
	final GuideDialog owner;
	final GuideDialog dialog;

	GuideTouchListener(GuideDialog owner, GuideDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dialog.dismiss();
		AppPrefs.setIndexGuide(1);
		AppState.indexGuideShown = true;
		return false;
	}
}
