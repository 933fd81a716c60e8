/*
 * Item click handler for ViewMiddle that stores the chosen label and passes the value and label at
 * the same position to the listener, when one is set.
 */
package com.pelvano.view;

import android.view.View;

import com.pelvano.adapter.ChoiceListAdapter;

/**
 * 距离列表的点击：记下所选文字并把值和文字交给监听器
 */
class ViewMiddleItemListener implements ChoiceListAdapter.OnItemClickListener {

	final ViewMiddle view;

	ViewMiddleItemListener(ViewMiddle view) {
		this.view = view;
	}

	@Override
	public void onItemClick(View v, int position) {
		view.selectedLabel = view.labels[position];
		if (view.listener != null) {
			view.listener.onSelected(view.values[position], view.labels[position]);
		}
	}
}
