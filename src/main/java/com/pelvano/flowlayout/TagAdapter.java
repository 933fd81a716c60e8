/*
 * Supplies tags to TagFlowLayout from an array of items. The count is zero for a null array, and
 * getView builds one view per item.
 */
package com.pelvano.flowlayout;

import android.view.View;

/**
 * 为TagFlowLayout提供标签View
 */
public abstract class TagAdapter<T> {

	private T[] datas;

	public TagAdapter(T[] datas) {
		this.datas = datas;
	}

	public int getCount() {
		return datas == null ? 0 : datas.length;
	}

	public T getItem(int position) {
		return datas[position];
	}

	public abstract View getView(FlowLayout parent, int position, T t);
}
