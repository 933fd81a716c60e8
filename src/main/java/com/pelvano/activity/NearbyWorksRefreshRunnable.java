/*
 * Posted task that ends the list's pull-to-refresh animation, and skips the call when the list
 * view is null.
 */
package com.pelvano.activity;

class NearbyWorksRefreshRunnable implements Runnable {

    final NearbyWorksActivity activity;


    NearbyWorksRefreshRunnable(NearbyWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.listView != null) {
            activity.listView.onRefreshComplete();
        }
    }
}
