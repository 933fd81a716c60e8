/*
 * After every edit, writes the text's current length into the feedback activity's totalTextView;
 * the two other callbacks do nothing.
 */
package com.pelvano.activity;

import android.text.Editable;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher {
	
	final Act_Feedback feedbackActivity;
	
	FeedbackTextWatcher(Act_Feedback feedbackActivity) {
		this.feedbackActivity = feedbackActivity;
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
		int total = s.length();
		// E.g. 37 characters shows "37/100"; nothing here limits the length.
		feedbackActivity.totalTextView.setText(total + "/100");
	}

}
