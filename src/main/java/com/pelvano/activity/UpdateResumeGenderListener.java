/*
 * Gender radio listener for a dialog in the resume editor. Choosing boy or girl writes 男 or 女 into
 * the gender text and closes the dialog, while any other id leaves both untouched.
 */
package com.pelvano.activity;

import android.app.AlertDialog;
import android.widget.RadioGroup;

class UpdateResumeGenderListener implements RadioGroup.OnCheckedChangeListener {

    final Act_UpdateResume activity;
    final AlertDialog dialog;


    UpdateResumeGenderListener(Act_UpdateResume activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_boy:
                activity.sexText.setText("男");
                dialog.dismiss();
                break;
            case R.id.rb_girl:
                activity.sexText.setText("女");
                dialog.dismiss();
                break;
        }
    }

}
