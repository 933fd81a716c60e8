/*
 * Switches the content fragment's visible page when a bottom radio tab is checked, mapping home,
 * express, job and mine to indexes 0 to 3.
 */
package com.pelvano.activity.index;

import android.view.View;
import android.widget.RadioGroup;

import com.pelvano.activity.R;

class  TabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final ContentFragment fragment;

    TabCheckListener(ContentFragment contentFragment) {
        this.fragment = contentFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_home:
                // Each tab makes the content layout visible before showing its page, so a layout
                // hidden elsewhere reappears on any tab choice.
                fragment.contentLayout.setVisibility(View.VISIBLE);
                fragment.showFragment(0);
                break;
            case R.id.rbtn_express:
                fragment.contentLayout.setVisibility(View.VISIBLE);
                fragment.showFragment(1);
                break;
            case R.id.rbtn_job:
                fragment.contentLayout.setVisibility(View.VISIBLE);
                fragment.showFragment(2);
                break;
            case R.id.rbtn_mine:
                fragment.contentLayout.setVisibility(View.VISIBLE);
                fragment.showFragment(3);
                break;

            // Unknown ids change nothing.
            default:
                break;
        }
    }
}
