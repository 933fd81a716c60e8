/*
 * Opens the city picker from the job fragment and records an analytics event for the tap.
 */
package com.pelvano.activity.index;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.Act_City;
import com.pelvano.util.Logger;

class ChangeCityClickListener implements View.OnClickListener {
    final FragmentJob fragment;
    ChangeCityClickListener(FragmentJob jobNew){
        this.fragment=jobNew;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity , Act_City.class);
        // The picker is started from the fragment, so its result comes back to the fragment's
        // onActivityResult with request code 3.
        fragment.startActivityForResult(intent , 3);
        MobclickAgent.onEvent(fragment.activity, "job_change_city");
        Logger.e("mobclickAgent","job_change_city");

    }
}
