/*
 * Ends the refresh state of the WalletGetSalaryFragment list, skipping it while that list view is
 * still null.
 */
package com.pelvano.activity.my;

class SalaryRefreshRunnable implements Runnable {

	final WalletGetSalaryFragment fragment;

	SalaryRefreshRunnable(WalletGetSalaryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.listView != null) {
			fragment.listView.onRefreshComplete();
		}
	}
}
