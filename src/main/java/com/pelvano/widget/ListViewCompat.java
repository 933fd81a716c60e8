/*
 * ListView that forwards each touch sequence to the SlideView row pressed at its start, while
 * still running its own touch handling.
 */
package com.pelvano.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 行为SlideView的列表：按下时找到手指下的SlideView，把这次触摸交给它滑动
 */
public class ListViewCompat extends ListView {

	private SlideView focusedItemView;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			focusedItemView = null;
			// pointToPosition gives an adapter position, and subtracting the first visible
			// position turns it into a child index. The reference is cleared first, so a press on
			// a plain row or on empty space reaches no row.
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			if (position != INVALID_POSITION) {
				View child = getChildAt(position - getFirstVisiblePosition());
				if (child instanceof SlideView) {
					focusedItemView = (SlideView) child;
				}
			}
		}
		if (focusedItemView != null) {
			focusedItemView.onRequireTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
