/*
 * Close button handler for the resume editor that finishes the activity and then clears the stored
 * school info from preferences.
 */
package com.pelvano.activity;

import android.view.View;

import com.pelvano.util.AppPrefs;

class UpdateResumeCloseListener implements View.OnClickListener {

    final Act_UpdateResume activity;


    UpdateResumeCloseListener(Act_UpdateResume activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        AppPrefs.clearSchoolInfo();
    }
}
