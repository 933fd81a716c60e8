/*
 * Handles the confirm button and reports the same result as cancelling. The selected ids are
 * joined by '|', so [3, 7] becomes "3|7", or an empty string is sent when select-all is checked.
 * checkedStates is passed along, and the dialog is not dismissed here.
 */
package com.pelvano.dialog;

import android.view.View;

class AreaConfirmListener implements View.OnClickListener{
	final AreaSelectDialog dialog;
	
	AreaConfirmListener(AreaSelectDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		StringBuffer idBuffer = new StringBuffer();
		if (dialog.selectedIds.size() > 0 ) {
			for (int i = 0; i < dialog.selectedIds.size(); i++) {
				idBuffer.append(dialog.selectedIds.get(i));
				if (i < dialog.selectedIds.size() - 1) {
					idBuffer.append("|");
				}
			}
		}
		if (dialog.selectAllBox.isChecked()) {
			dialog.listener.onAreaSelected("",dialog.checkedStates);
		} else {
			dialog.listener.onAreaSelected(idBuffer.toString(),dialog.checkedStates);
		}
	}

}
