/*
 * Wraps one non-cancelable Dialog with a progress layout whose message is set each time the dialog
 * is shown.
 */
package com.pelvano.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvano.activity.R;

public class ProgressDialogHelper {
	
	private View contentView;
	private Dialog dialog;
	
	public ProgressDialogHelper(Context context) {
		contentView = LayoutInflater.from(context).inflate(R.layout.public_alter_progress, null);
		dialog = new Dialog(context, R.style.myDialogTheme);
		dialog.setCancelable(false);
		// Touching outside the dialog still cancels it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(contentView);
	}
	
	public void show(int resource) {
		// The text changes only when the dialog is hidden. Calling show again while it is visible
		// keeps the old message.
		if (!dialog.isShowing()) {
			((TextView)contentView.findViewById(R.id.progress_content)).setText(resource);
			dialog.show();
		}
	}
	
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}
}
