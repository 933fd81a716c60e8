/*
 * Grade list tap handler. It reads the grade code stored as the row TextView's tag and looks up
 * its name in StuGradeCache. It then shows that name, keeps the code as the grade text's tag, and
 * closes the dialog.
 */
package com.pelvano.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelvano.dictcache.StuGradeCache;

class UpdateResumeGradeItemListener implements AdapterView.OnItemClickListener {

    final Act_UpdateResume activity;
    final AlertDialog dialog;


    UpdateResumeGradeItemListener(Act_UpdateResume activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        TextView textView = (TextView) view.findViewById(R.id.gradeTV);
        int gradeCode = (Integer) textView.getTag();
        // The lookup uses the stored code itself, not the row position i.
        String gradeName = (String) StuGradeCache.getNames().get(gradeCode);
        activity.gradeText.setText(gradeName);
        activity.gradeText.setTag(gradeCode);
        dialog.dismiss();
    }
}
