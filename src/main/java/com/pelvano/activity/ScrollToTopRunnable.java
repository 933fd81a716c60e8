/*
 * Runnable that scrolls the given view back to x 0 and y 0 when it runs.
 */
package com.pelvano.activity;

import android.view.View;

class ScrollToTopRunnable implements Runnable {

    final BaseActivity activity;
    final View view;


    ScrollToTopRunnable(BaseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        view.scrollTo(0, 0);
    }
}
