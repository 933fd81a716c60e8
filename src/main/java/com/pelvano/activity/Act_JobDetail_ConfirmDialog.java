/*
 * Dialog fragment that shows a job summary and asks the user to confirm it. The host calls
 * setJobDetail with the job and a listener, which builds the message from the company name, the
 * short name and the pay text. onViewCreated shows whatever message is current, and the message
 * survives recreation through the saved state. Submit dismisses the dialog and then notifies the
 * listener, while cancel only dismisses.
 */
package com.pelvano.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelvano.dictcache.PayUnitNameCache;
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.dto.JobDetail;

import java.text.MessageFormat;

public class Act_JobDetail_ConfirmDialog extends DialogFragment implements View.OnClickListener{

	private TextView infoText, submitText, cancelText;
	private String infoMessage = "";
	private OnConfirmListener confirmListener = null;
	private static final String KEY_INFO_MESSAGE = "info_message";
	public static interface OnConfirmListener{
		void onConfirm(View view);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the listener passed to setJobDetail is gone, so the host activity is
		// used instead when it implements OnConfirmListener.
		if(savedInstanceState != null){
			infoMessage = savedInstanceState.getString(KEY_INFO_MESSAGE, "");
			if(confirmListener == null && getActivity() instanceof OnConfirmListener){
				confirmListener = (OnConfirmListener)getActivity();
			}
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_INFO_MESSAGE, infoMessage);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Removes the title bar from the dialog that onCreateDialog builds with the custom style.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = inflater.inflate(R.layout.dialog_job_comfirm, container, false);
		return v;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(),R.style.style_dialog_normal);  
        return dialog;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		infoText = (TextView)view.findViewById(R.id.tv_information_comfirm);
		submitText = (TextView)view.findViewById(R.id.tv_submit);
		cancelText = (TextView)view.findViewById(R.id.tv_cancel);
		submitText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		// Covers setJobDetail being called before the view exists.
		infoText.setText(infoMessage);
	}
	
	public void setJobDetail(Context context, JobDetail job, OnConfirmListener listener){
		confirmListener = listener;
		if(job != null){
			String message = context.getString(R.string.dialog_information_comfirm);
			// The cast drops any fraction, so 120.5 shows as 120; a pay of 0 shows a fixed text
			// instead of a number.
			int payInt = (int)job.getPay();
			StringBuilder payStr = new StringBuilder();
			if(payInt == 0){
				payStr.append("面议");
			}else{
				payStr.append(payInt);
			}
			int unit = job.getPayUnit();
			String payUnit = PayUnitNameCache.get(unit);
			// A missing or empty cached unit name is read from JobPayUnitDao and stored in the
			// cache for the next lookup.
			if(payUnit == null || "".equals(payUnit)){
				payUnit = JobPayUnitDao.getJobPayUnitName(unit);
				PayUnitNameCache.put(unit, payUnit);
			}
			payStr.append(payUnit);
			infoMessage = MessageFormat.format(message, job.getCorpName(), job.getShortName(), payStr.toString());
			// If the view already exists the text updates at once; otherwise onViewCreated applies
			// it.
			if(infoText != null){
				infoText.setText(infoMessage);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		submitText.setOnClickListener(null);
		cancelText.setOnClickListener(null);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_cancel:
			dismissAllowingStateLoss();
			break;
		case R.id.tv_submit:
			// Without a listener the submit tap does nothing and the dialog stays open.
			if(confirmListener != null){
				dismissAllowingStateLoss();
				confirmListener.onConfirm(v);
			}
			break;
		}
	}
	
}
