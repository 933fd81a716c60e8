/*
 * Receives the area choice from the area dialog, stores its code string and checked flags on the
 * job fragment, closes the dialog and reloads the job list.
 */
package com.pelvano.activity.index;

import com.pelvano.dialog.AreaSelectDialog;
import com.pelvano.util.Logger;

class AreaFilterCallback implements AreaSelectDialog.AreaSelectListener {
    final FragmentJob fragment;
    AreaFilterCallback(FragmentJob jobNew){
        this.fragment=jobNew;
    }

    @Override
    public void onAreaSelected(String code, boolean[] checked) {
        fragment.areaIds = code;
        fragment.areaChecked = checked;
        Logger.e("areas",fragment.areaIds);
        fragment.areaDialog.dismiss();
        fragment.refreshJobs(true);
    }

    }
