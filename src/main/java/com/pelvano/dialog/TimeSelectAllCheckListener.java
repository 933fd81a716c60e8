/*
 * Rebuilds the dialog's time table when the select-all box changes. It clears the old views first,
 * then passes setTimes seven comma-separated triples joined by '|', all 1 when checked and all 0
 * when not.
 */
package com.pelvano.dialog;

import android.widget.CompoundButton;

/**
 * 全选框：勾选时选中全部时间段，取消时全部清空（表格按新的时间重建）
 */
class TimeSelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {

	final TimeSelectDialog dialog;

	TimeSelectAllCheckListener(TimeSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		dialog.timeTable.removeAllViews();
		if (isChecked) {
			dialog.timeTable.setTimes("1,1,1|1,1,1|1,1,1|1,1,1|1,1,1|1,1,1|1,1,1", true);
		} else {
			dialog.timeTable.setTimes("0,0,0|0,0,0|0,0,0|0,0,0|0,0,0|0,0,0|0,0,0", true);
		}
	}
}
