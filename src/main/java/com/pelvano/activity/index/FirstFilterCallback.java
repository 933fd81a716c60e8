/*
 * Applies the job type choice from the selection dialog: it stores the code string and checked
 * flags on the job fragment, closes the dialog and reloads the list.
 */
package com.pelvano.activity.index;

import com.pelvano.dialog.AreaSelectDialog;

//选择后在 dialog 关闭时回调,刷新页面逻辑
class FirstFilterCallback implements AreaSelectDialog.AreaSelectListener {
    final FragmentJob fragment;

    FirstFilterCallback(FragmentJob job) {
        this.fragment = job;
    }

    @Override
    public void onAreaSelected(String code, boolean[] checked) {

        fragment.jobTypeIds = code;

        fragment.jobTypeChecked = checked;
        fragment.jobTypeDialog.dismiss();
        fragment.refreshJobs(true);
    }
}
