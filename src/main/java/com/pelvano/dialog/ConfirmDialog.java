/*
 * Two-button confirmation dialog. The caller can give each button a label and a click handler. A
 * click on either button runs that button's handler, if one is set, and then the dialog dismisses
 * itself.
 */
package com.pelvano.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvano.activity.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener{
	private TextView submitView;
	private TextView cancelView;
	private TextView messageView;
	
	View.OnClickListener confirmListener;
	View.OnClickListener cancelListener;

	public ConfirmDialog(Context context,String msg) {
		super(context, R.style.AlertDialog);
		setContentView(R.layout.dialog_comfirm);
		
		initViews();
		
		messageView.setText(msg);
	}
	
	/**
	 * Uses the given theme and a different layout, and does not show msg. initViews requires that
	 * layout to contain the same three view ids.
	 */
	public ConfirmDialog(Context context,String msg,int x) {
		super(context, x);
		setContentView(R.layout.dialog_job_comfirm);
		
		initViews();
	}
	
	private void initViews() {
		submitView = (TextView) findViewById(R.id.tv_submit);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		messageView = (TextView) findViewById(R.id.tv_information_comfirm);
		submitView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}
	
	/**
	 * A null or empty label keeps the layout's own text. The handler may be null, in which case
	 * the button only dismisses the dialog.
	 */
	public void setConfirmButton(CharSequence txtCreate,View.OnClickListener onClick) {
		confirmListener = onClick;
		if (!TextUtils.isEmpty(txtCreate)) {
			submitView.setText(txtCreate);
		}
	}
	
	public void setCancelButton(CharSequence txtCancel,View.OnClickListener onClick) {
		cancelListener = onClick;
		if (!TextUtils.isEmpty(txtCancel)) {
			cancelView.setText(txtCancel);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == submitView) {
			if (null != confirmListener) {
				confirmListener.onClick(v);
			}
		} else if (v == cancelView) {
			if (null != cancelListener) {
				cancelListener.onClick(v);
			}
		}
		
		// Reached for every click, so the dialog closes even when no handler was set.
		dismiss();
	}


}
