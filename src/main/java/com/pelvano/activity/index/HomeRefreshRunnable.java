/*
 * Ends the home list's pull-to-refresh indicator when run, and skips the call if the list view is
 * null.
 */
package com.pelvano.activity.index;

class HomeRefreshRunnable implements Runnable {
    final FragmentHome fragment ;
    HomeRefreshRunnable(FragmentHome home){
        this.fragment=home;
    }
    @Override
    public void run() {
        if (fragment.listView != null)
            fragment.listView.onRefreshComplete();
    }
}
