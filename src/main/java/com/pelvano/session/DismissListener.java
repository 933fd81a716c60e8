/*
 * Sets AppState back to TRUE whenever the upgrade prompt closes, whatever closed it, so showDialog
 * can show it again.
 */
package com.pelvano.session;

import android.content.DialogInterface;

import com.pelvano.util.AppState;

class DismissListener implements DialogInterface.OnDismissListener {
	final UpgradeDialog owner;

	DismissListener(UpgradeDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		AppState.setStatus(AppState.Status.TRUE);
	}
	
}
