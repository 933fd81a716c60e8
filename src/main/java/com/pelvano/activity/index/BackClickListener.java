/*
 * Back action for the title bar's left area, which ends the hosting activity as canceled.
 */
package com.pelvano.activity.index;

import android.view.View;

import com.pelvano.activity.BaseActivity;

class BackClickListener implements View.OnClickListener{
    final TitleBar titleBar;

    BackClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish so the caller receives RESULT_CANCELED.
        titleBar.activity.setResult(BaseActivity.RESULT_CANCELED);
        titleBar.activity.finish();
    }
}
