/*
 * Closes the given dialog when the view this listener is set on is clicked.
 */
package com.pelvano.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    	
    	final Act_ExpressJobDetail detail;
    	final AlertDialog dialog;
    	
    	DialogCancelClickListener(Act_ExpressJobDetail detail, AlertDialog dialog) {
    		this.detail = detail;
    		this.dialog = dialog;
    	}
		
		@Override
		public void onClick(View v) {
			// cancel() also runs any cancel listener set on the dialog before it is dismissed.
			dialog.cancel();
		}
	}
