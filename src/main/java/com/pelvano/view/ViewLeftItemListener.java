/*
 * Item click handler for ViewLeft that stores the chosen index and name, then reports both to the
 * listener if one is set.
 */
package com.pelvano.view;

import android.view.View;

import com.pelvano.adapter.ChoiceListAdapter;

/**
 * 职位类型列表的点击：记下所选名称并通知监听器
 */
class ViewLeftItemListener implements ChoiceListAdapter.OnItemClickListener {

	final ViewLeft view;

	ViewLeftItemListener(ViewLeft view) {
		this.view = view;
	}

	@Override
	public void onItemClick(View v, int position) {
		view.selectedIndex = position;
		view.selectedName = view.names[position];
		if (view.listener != null) {
			view.listener.onIndexSelected(position);
			view.listener.onNameSelected(view.names[position]);
		}
	}
}
