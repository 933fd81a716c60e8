/*
 * A confirm-or-cancel prompt as a DialogFragment. onCreateDialog builds a styled Dialog,
 * onCreateView inflates its layout with no title bar, and onViewCreated binds the fixed title, the
 * stored message and both buttons. The message can be set before or after the view exists. Confirm
 * dismisses the dialog and then calls the registered ConfirmListener.
 */
package com.pelvano.activity.my;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelvano.activity.R;

public class PromptDialogOfComfirmOrRefuse extends DialogFragment implements View.OnClickListener{
	private ConfirmListener confirmListener = null;
	/**
	 * Kept so that a message set before the view exists is applied in onViewCreated.
	 */
	private String message = "";

	private TextView messageTextView;
	private TextView confirmButton;
	private TextView cancelButton;
	private TextView titleTextView;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Must be requested before the dialog's content is set, which DialogFragment does after
		// onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.dialog_job_comfirm,
				container, false);
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(),
				R.style.style_dialog_normal);
		return dialog;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		messageTextView = (TextView) view.findViewById(R.id.tv_information_comfirm);
		confirmButton = (TextView) view.findViewById(R.id.tv_submit);
		cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
		titleTextView = (TextView) view.findViewById(R.id.hintTextView);
		titleTextView.setText("提示");
		messageTextView.setText(message);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

	}

	public void setMessage(String message) {
		this.message = message;
		// Before onViewCreated the text view is still null, so only the field is stored.
		if (messageTextView != null) {
			messageTextView.setText(message);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			// With no listener set, tapping confirm does nothing and the dialog stays open.
			if (confirmListener != null) {
				// support-v4 r7's DialogFragment has no dismissAllowingStateLoss
				dismiss();
				confirmListener.onConfirm(v);
			}
			break;
		case R.id.tv_cancel:
			dismiss();
			break;
		default:
			break;

		}

	}

	public interface ConfirmListener {
		public void onConfirm(View view);
	}

	@Override
	public void onDestroy() {
		// Unhooks both click listeners from the views as the fragment is destroyed.
		confirmButton.setOnClickListener(null);
		cancelButton.setOnClickListener(null);
		super.onDestroy();
	}

	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

}
