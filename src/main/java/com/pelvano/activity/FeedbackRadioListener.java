/*
 * Turns the checked button in the feedback type group into a numeric type of 1, 2 or 3, stored on
 * the feedback screen.
 */
package com.pelvano.activity;

import android.widget.RadioGroup;

// 反馈类型，自定义 RadioGroup单选监听
class FeedbackRadioListener implements RadioGroup.OnCheckedChangeListener {
	
	final Act_Feedback feedback;
	
	FeedbackRadioListener(Act_Feedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onCheckedChanged(final RadioGroup group, final int checkId) {
		// An id that is not listed leaves feedbackType unchanged; setChecked keeps the matching
		// radio field in step with the group's choice.
		switch (checkId) {
		case R.id.rb_feedback1:
			this.feedback.typeRadio1.setChecked(true);
			this.feedback.feedbackType = 1;
			break;
		case R.id.rb_feedback2:
			this.feedback.typeRadio2.setChecked(true);
			this.feedback.feedbackType = 2;
			break;
		case R.id.rb_feedback3:
			this.feedback.typeRadio3.setChecked(true);
			this.feedback.feedbackType = 3;
			break;
		}
	}

}
