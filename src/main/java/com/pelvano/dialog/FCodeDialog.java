/*
 * Dialog with a code input field and two buttons. The caller sets each button's label and handler.
 * The confirm handler can read the typed code through getCode. After either button's handler runs,
 * the dialog dismisses itself.
 */
package com.pelvano.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvano.activity.R;
import com.pelvano.view.ClearEditText;

public class FCodeDialog extends Dialog implements View.OnClickListener{
	private TextView submitView;
	private TextView cancelView;
	private ClearEditText codeInput;
	
	View.OnClickListener confirmListener;
	View.OnClickListener cancelListener;

	public FCodeDialog(Context context) {
		super(context, R.style.AlertDialog);
		setContentView(R.layout.dialog_f_code);
		
		initViews();
	}
	
	private void initViews() {
		submitView = (TextView) findViewById(R.id.tv_submit);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		codeInput = (ClearEditText) findViewById(R.id.tv_FCode);
		submitView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}
	
	/**
	 * A null or empty label keeps the layout's text. A null handler makes the button only dismiss
	 * the dialog.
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
	
	/**
	 * Leading and trailing whitespace is trimmed, so input of only spaces returns an empty string.
	 */
	public String getCode(){
		return codeInput.getText().toString().trim();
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
		
		// Runs after the handler, so the confirm handler reads the code while the dialog is still
		// showing.
		dismiss();
	}


}
