/*
 * Closes the pull-to-refresh indicator on the cash-log list, and does nothing while that list view
 * is null.
 */
package com.pelvano.activity.wallet;

class CashLogRefreshRunnable implements Runnable {
    final Act_Wallet_Cash_Log activity;

    CashLogRefreshRunnable(Act_Wallet_Cash_Log activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.listView != null) {
            activity.listView.onRefreshComplete();
        }
    }
}
