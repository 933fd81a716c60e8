/*
 * Keeps the complaint screen's counter in step with its text field, showing the current length
 * over a fixed 60.
 */
package com.pelvano.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ComplainTextWatcher implements TextWatcher {

	final Act_Complain complain;
	
	ComplainTextWatcher(final Act_Complain complain) {
		this.complain = complain;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Uses the length of the whole field, not of the edit, so 12 characters shows "12/60".
		int total = s.length();
		this.complain.totalView.setText(total + "/60");
	}

}
