/*
 * Per-row checkbox handler that the area adapter attaches each time it binds a row. It writes the
 * new state into checkedStates and keeps selectedIds in step. Checking the last unchecked row
 * checks select-all, whose handler then rebuilds the whole id list. Unchecking a row clears
 * allSelected before unchecking select-all, so the other rows stay checked.
 */
package com.pelvano.dialog;

import android.widget.CompoundButton;

import com.pelvano.dialog.AreaSelectDialog.AreaAdapter;

import java.util.ArrayList;
import java.util.List;

class AreaItemCheckListener implements CompoundButton.OnCheckedChangeListener{
	final AreaAdapter adapter;
	
	final int position;
	final int row;
	
	AreaItemCheckListener(AreaAdapter adapter,int position,int row){
		this.adapter = adapter;
		this.position = position;
		this.row = row;
	}
	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.dialog.checkedStates[position] = isChecked;
		
		if (row < adapter.items.size()) {
			if (isChecked) {
				// While select-all is checked, the id is skipped because select-all's handler has
				// already added every id.
				if (!adapter.dialog.selectAllBox.isChecked()) {
					adapter.dialog.selectedIds.add(adapter.items.get(row).getId());
				}
				List<String> temp = new ArrayList<String>();
				for (int i = 0; i < adapter.dialog.checkedStates.length; i++) {
					if(adapter.dialog.checkedStates[i]){
						temp.add("1");
					}
				}
				
				// 全部条目选中时勾选“全选”
				if (temp.size() == adapter.dialog.areas.size()) {
					adapter.dialog.selectAllBox.setChecked(true);
				}
			} else {
				adapter.dialog.allSelected = false;
				adapter.dialog.selectAllBox.setChecked(false);
				// Only the first matching entry is removed; each Integer in the list is unboxed
				// before comparing with this int id.
				int type_Id = adapter.items.get(row).getId();
				if (adapter.dialog.selectedIds != null && adapter.dialog.selectedIds.size() != 0) {
					if (adapter.dialog.selectedIds.contains(type_Id)) {
						for (int i = 0; i < adapter.dialog.selectedIds.size(); i++) {
							if (adapter.dialog.selectedIds.get(i) == type_Id) {
								adapter.dialog.selectedIds.remove(i);
								break;
							}
						}
					}
				}
			}
		}
	}

}
