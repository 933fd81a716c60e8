/*
 * Handles cancelling the area dialog. It joins selectedIds with '|' in selection order and passes
 * the result to the listener, together with the shared checkedStates array. When the select-all
 * box is checked, an empty string is sent instead of the ids.
 */
package com.pelvano.dialog;

import android.content.DialogInterface;

import com.pelvano.dialog.AreaSelectDialog.AreaSelectListener;

class AreaCancelListener implements DialogInterface.OnCancelListener{
	final AreaSelectDialog dialog;
	final AreaSelectListener listener;
	
	AreaCancelListener(AreaSelectDialog dialog, AreaSelectListener listener){
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		StringBuffer areaBuffer = new StringBuffer();
		if (this.dialog.selectedIds.size() > 0) {
			for(int i = 0; i < this.dialog.selectedIds.size(); i++) {
				areaBuffer.append(this.dialog.selectedIds.get(i));
				// The separator goes only between ids, so [3, 7] gives "3|7" and [3] gives "3".
				if (i < this.dialog.selectedIds.size() - 1) {
					areaBuffer.append("|");
				}
			}
		}
		
		if (this.dialog.selectAllBox.isChecked()) {
			listener.onAreaSelected("",this.dialog.checkedStates);
		} else {
			listener.onAreaSelected(areaBuffer.toString(),this.dialog.checkedStates);
		}
	}

}
