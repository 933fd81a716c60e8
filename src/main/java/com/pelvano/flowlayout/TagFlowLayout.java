/*
 * A FlowLayout filled from a TagAdapter: setAdapter removes every child, then adds one view per
 * adapter item in array order.
 */
package com.pelvano.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 显示TagAdapter标签的流式布局
 */
public class TagFlowLayout extends FlowLayout {

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 用adapter的标签替换现有的全部子View
	 */
	public void setAdapter(TagAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(this, i, adapter.getItem(i)));
		}
	}
}
