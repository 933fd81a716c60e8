/*
 * Cancels the withdraw choice dialog it was built with when its view is clicked. It holds the
 * fragment but does not use it here.
 */
package com.pelvano.activity.index;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener{
	final FragmentMines mines;
	final AlertDialog dialog;
	CancelDialogListener(FragmentMines mines, AlertDialog dialog){
		this.mines = mines;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
