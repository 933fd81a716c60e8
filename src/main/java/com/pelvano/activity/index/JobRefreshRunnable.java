/*
 * Ends the job list's pull-to-refresh indicator when run, and skips the call if the list view is
 * null.
 */
package com.pelvano.activity.index;

class JobRefreshRunnable implements Runnable {
    final FragmentJob fragment ;
    JobRefreshRunnable(FragmentJob jobNew){
        this.fragment=jobNew;
    }
    @Override
    public void run() {
        if (fragment.jobListView != null)
            fragment.jobListView.onRefreshComplete();
    }
}
