/*
 * Ends the express list's pull-to-refresh indicator when run.
 */
package com.pelvano.activity.index;

class ExpressRefreshRunnable implements Runnable {

    final FragmentExpress fragment ;

    ExpressRefreshRunnable(FragmentExpress  fragmentExpress){
    this.fragment=fragmentExpress;
    }

    @Override
    public void run() {

        // The call is skipped when the fragment's list view is null.
        if (fragment.listView != null)
            fragment.listView.onRefreshComplete();

    }
}
