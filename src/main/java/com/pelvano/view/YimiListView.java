/*
 * ListView that measures itself tall enough for every row instead of a scrollable window.
 */
package com.pelvano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class YimiListView extends ListView{

	public YimiListView(Context context) {
		super(context);
	}

	public YimiListView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

	}

	public YimiListView(Context context, AttributeSet attrs) {

		super(context, attrs);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 is the largest size
		// that fits. AT_MOST with this limit lets ListView add up the heights of all its children.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}
}
