/*
 * Click handler that maps the boy and girl buttons to setSex(1) and setSex(2) on a YimiSexLayout;
 * clicks from other ids are ignored.
 */
package com.pelvano.view;

import android.view.View;

import com.pelvano.activity.R;

/**
 * 性别选择：点男为1，点女为2
 */
class SexClickListener implements View.OnClickListener {

    final YimiSexLayout layout;

    SexClickListener(YimiSexLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.role_sex_boy) {
            layout.setSex(1);
        } else if (v.getId() == R.id.role_sex_girl) {
            layout.setSex(2);
        }
    }
}
