/*
 * Ends the refresh state of the WalletWithDrawFragment list, skipping it while that list view is
 * still null.
 */
package com.pelvano.activity.my;

class WithdrawRefreshRunnable implements Runnable {

	final WalletWithDrawFragment fragment;

	WithdrawRefreshRunnable(WalletWithDrawFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.listView != null) {
			fragment.listView.onRefreshComplete();
		}
	}
}
