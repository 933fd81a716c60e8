/*
 * Takes the time selection string from the dialog and keeps it in three places: the formatted text
 * on screen, the resume object and the activity's freeTimes field.
 */
package com.pelvano.activity;

import com.pelvano.dialog.TimeSelectDialog.TimeSelectListener;

class UpdateResumeFreeTimesCallback implements TimeSelectListener {

    final Act_UpdateResume activity;


    UpdateResumeFreeTimesCallback(Act_UpdateResume activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(String selectedTimes) {
        activity.workTimeText.setText(activity.formatWorkTimes(selectedTimes));
        activity.resume.setFreeTimes(selectedTimes);
        activity.freeTimes = selectedTimes;
    }
}
