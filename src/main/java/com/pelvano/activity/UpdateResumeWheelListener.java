/*
 * Birthday picker listener that writes the selected value straight into the resume editor's
 * birthday text, with no parsing or checks.
 */
package com.pelvano.activity;

import com.pelvano.view.wheelview.BirthdayPicker.WheelSelectListener;

class UpdateResumeWheelListener implements WheelSelectListener {

    final Act_UpdateResume activity;


    UpdateResumeWheelListener(Act_UpdateResume activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String future) {
        activity.birthdayText.setText(future);
    }
}
