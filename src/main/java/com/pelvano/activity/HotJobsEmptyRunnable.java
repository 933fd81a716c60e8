/*
 * Runnable bound to a HotJobsActivity whose run method does nothing when posted.
 */
package com.pelvano.activity;

class HotJobsEmptyRunnable implements Runnable {

    final HotJobsActivity activity;


    HotJobsEmptyRunnable(HotJobsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
