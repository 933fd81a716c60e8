/*
 * Handles the area dialog's select-all checkbox. Checking it marks every row and refills
 * selectedIds with every area id in list order. Unchecking it may clear both, and the list always
 * redraws afterwards.
 */
package com.pelvano.dialog;

import android.widget.CompoundButton;

class AreaAllCheckListener implements CompoundButton.OnCheckedChangeListener{
	final AreaSelectDialog dialog;
	
	AreaAllCheckListener(AreaSelectDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			dialog.selectedIds.removeAll(dialog.selectedIds);
			for (int i = 0; i < dialog.checkedStates.length; i++) {
				dialog.checkedStates[i] = true;
				dialog.selectedIds.add(dialog.areas.get(i).getId());
			}
			dialog.allSelected = true;
		} else {
			// When a row is unchecked, allSelected is set to false before this box is unchecked.
			// That path skips the clearing, so the other rows keep their state.
			if (dialog.allSelected) {
				for (int i = 0; i < dialog.checkedStates.length; i++) {
					dialog.checkedStates[i] = false;
					dialog.selectedIds.clear();
				}
			}
			dialog.allSelected = false;
		}
		dialog.adapter.notifyDataSetChanged();
	}

}
