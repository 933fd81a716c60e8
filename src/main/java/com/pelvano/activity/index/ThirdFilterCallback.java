/*
 * Applies the pattern choice from the selection dialog: it stores the code string and checked
 * flags on the job fragment, closes the dialog and reloads the list.
 */
package com.pelvano.activity.index;

import com.pelvano.dialog.AreaSelectDialog;

class ThirdFilterCallback implements AreaSelectDialog.AreaSelectListener {
    final FragmentJob fragment;
    ThirdFilterCallback(FragmentJob jobNew){
        this.fragment=jobNew;
    }

    @Override
    public void onAreaSelected(String code, boolean[] checked) {

        fragment.patternIds = code;

        fragment.patternChecked = checked;

        fragment.patternDialog.dismiss();
       fragment.refreshJobs(true);
    }
}
