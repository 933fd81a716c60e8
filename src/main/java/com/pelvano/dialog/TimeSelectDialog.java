/*
 * Dialog for picking times in a YimiTableLayout. setTimes loads a selection string into the table.
 * Submit reads the table's current string: the fixed all-zero string counts as no choice and only
 * shows a toast, keeping the dialog open. Any other value goes to the listener and closes the
 * dialog. Cancel only closes it.
 */
package com.pelvano.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.util.StringUtils;
import com.pelvano.view.YimiTableLayout;
import com.pelvano.util.ToastHelper;

public class TimeSelectDialog extends Dialog implements View.OnClickListener{
	private BaseActivity activity;
	private TextView submitView;
	private TextView cancelView;
	private CheckBox selectAllBox;
	YimiTableLayout timeTable;
	private TimeSelectListener listener;
	String selectedTimes;
	
	public TimeSelectDialog(Context context,TimeSelectListener listener) {
		super(context, R.style.AlertDialog);
		activity = (BaseActivity) context;
		setContentView(R.layout.dialog_parttime_time);
		
		this.listener = listener;
		
		initViews();
	}
	
	/**
	 * Takes a theme and sets neither the listener nor the activity field, so a submit here passes
	 * nothing on.
	 */
	public TimeSelectDialog(Context context,int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_parttime_time);
		
		initViews();
	}
	
	public void onTimesChanged(String timeInfo){
		
	}
	
	public String getSelectedTimes(){
		return this.selectedTimes;
	}
	
	/**
	 * A null or empty argument loads the fixed all-zero string, which onClick treats as no
	 * selection. Any other value is handed to the table unchanged.
	 */
	public void setTimes(String selections){
		if (StringUtils.isEmpty(selections)) {
			timeTable.setTimes("0,0,0|0,0,0|0,0,0|0,0,0|0,0,0|0,0,0|0,0,0", true);
		} else {
			timeTable.setTimes(selections, true);
		}
	}
	
	private void initViews() {
		submitView = (TextView) findViewById(R.id.tv_submit);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		timeTable = (YimiTableLayout) findViewById(R.id.tl_job_time);
		selectAllBox = (CheckBox) findViewById(R.id.ck_all_select);
		submitView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		
		selectAllBox.setOnCheckedChangeListener(new TimeSelectAllCheckListener(this));
	}


	@Override
	public void onClick(View v) {
		if (v == submitView) {
			// Compares against the same string setTimes loads for an empty selection; any other
			// table value counts as a choice.
			if (timeTable.getTimes().equals("0,0,0|0,0,0|0,0,0|0,0,0|0,0,0|0,0,0|0,0,0")) {
				ToastHelper.show(activity, "请选择兼职时间");
			} else {
				if (listener != null) {
					listener.onTimeSelected(timeTable.getTimes());
				}
				// Dismiss sits inside this branch, so an empty table keeps the dialog open after
				// the toast.
				dismiss();
			}
		} else if (v == cancelView) {
			dismiss();
		}
	}
	
	public interface TimeSelectListener{
		public void onTimeSelected(String timeInfos);
	}

}
