/*
 * Handles the upgrade prompt's cancel view: it only dismisses the dialog, and that dismissal fires
 * UpgradeDialog's dismiss listener.
 */
package com.pelvano.session;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final UpgradeDialog owner;
	final AlertDialog dialog;

	CancelClickListener(UpgradeDialog owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
