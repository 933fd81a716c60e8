/*
 * Loading indicator that cannot be cancelled by back or by an outside touch. The code that shows
 * it must call dismiss itself, and its click handler does nothing.
 */
package com.pelvano.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pelvano.activity.R;

public class LoadingDialog extends Dialog implements View.OnClickListener{

	public LoadingDialog(Context context) {
		super(context, R.style.AlertDialog);
		this.setContentView(R.layout.dialog_loading);
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void onClick(View v) {
	}
	
}
