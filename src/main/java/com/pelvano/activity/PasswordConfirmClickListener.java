/*
 * Reads the F code typed into the dialog and stores it on the express job detail screen. Signup is
 * submitted only when that code is not empty; otherwise a toast asks for it.
 */
package com.pelvano.activity;

import android.view.View;

import com.pelvano.dialog.FCodeDialog;
import com.pelvano.util.StringUtils;
import com.pelvano.util.ToastHelper;

class PasswordConfirmClickListener implements View.OnClickListener {
			
    	final Act_ExpressJobDetail detail;
    	final FCodeDialog input;
    	
    	PasswordConfirmClickListener(Act_ExpressJobDetail detail, FCodeDialog input) {
    		this.detail = detail;
    		this.input = input;
    	}
		
		@Override
		public void onClick(View v) {
			// The field is set before the check, so an empty entry still replaces any earlier
			// code.
			detail.fCode = input.getCode();
			if (StringUtils.isEmpty(detail.fCode)) {
				ToastHelper.show(detail.activity, "F码不能为空~");
			} else {
				detail.submitSignup();
			}
		}
	}
