/*
 * A horizontal AdapterView that lays children out manually. Gestures change nextX, or start the
 * Scroller, and call requestLayout. onLayout then clamps the target, removes children that
 * scrolled off, fills gaps from the adapter, and places children from displayOffset. Removed
 * children are queued and handed back to getView as convertView. The init, reset and onLayout
 * methods and the gesture blocks share one lock on this view.
 */
package com.pelvano.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表（相似职位、企业职位）。子View按adapter顺序从左到右排列，
 * 滑出屏幕的子View回收复用。
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Adapter position just left of the first child; -1 means nothing is left to add on that side.
	 */
	private int leftViewIndex = -1;
	/**
	 * Next adapter position to add after the last child.
	 */
	private int rightViewIndex = 0;
	/**
	 * Scroll offset applied at the last layout; nextX is the offset the next layout aims for.
	 */
	private int currentX;
	private int nextX;
	/**
	 * Stays at MAX_VALUE until the last item has been measured, so scrolling right is unbounded
	 * until then.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * x of the first child's left edge, usually zero or negative.
	 */
	private int displayOffset = 0;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private Queue<View> recycledViews = new LinkedList<View>();
	/**
	 * Read and cleared in onLayout, which then rebuilds the children.
	 */
	boolean dataChanged = false;
	private DataSetObserver dataObserver = new HorizontialListViewDataObserver(this);

	public HorizontialListView(Context context) {
		super(context);
		init();
	}

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private synchronized void init() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		if (scroller == null) {
			scroller = new Scroller(getContext());
			gestureDetector = new GestureDetector(getContext(), new GestureListener());
		}
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		// adapter must not be null; calling registerDataSetObserver on null throws
		// NullPointerException.
		this.adapter.registerDataSetObserver(dataObserver);
		reset();
	}

	@Override
	public View getSelectedView() {
		// The view keeps no selection, so these are no-ops.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * 数据失效时清空并回到最左边
	 */
	synchronized void reset() {
		init();
		removeAllViewsInLayout();
		// Children are gone, so a new layout pass is needed to fill from position 0.
		requestLayout();
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// A child without params is as wide as its content and as tall as this view.
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// true suppresses requestLayout, since this runs during onLayout.
		addViewInLayout(child, viewPos, params, true);
		child.measure(childMeasureSpec(params.width, getWidth()), childMeasureSpec(params.height, getHeight()));
	}

	/**
	 * 子View写明的宽高照用，MATCH_PARENT占满本View，其余按内容但不超过本View
	 */
	private int childMeasureSpec(int size, int parentSize) {
		// A width of 120 becomes EXACTLY 120; MATCH_PARENT (-1) becomes EXACTLY the parent size;
		// WRAP_CONTENT (-2) becomes AT_MOST the parent size.
		if (size >= 0) {
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		} else if (size == LayoutParams.MATCH_PARENT) {
			return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.EXACTLY);
		}
		return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.AT_MOST);
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// 数据变化后保持当前位置重新排列
			int oldX = currentX;
			init();
			removeAllViewsInLayout();
			nextX = oldX;
			dataChanged = false;
		}
		// While a fling runs, the Scroller supplies the target.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		// Clamps to 0..maxX and stops a fling that hits either end.
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}

		// A positive dx moves content right: currentX 100 and nextX 130 give dx -30, and the
		// content moves 30 px left.
		int dx = currentX - nextX;
		// Removal comes first so its views are in the queue for fill, and filling comes before
		// positioning so new children get placed.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;

		if (!scroller.isFinished()) {
			// Keeps scheduling work after this pass while the Scroller is still running.
			post(new HorizontialListViewLayoutRunnable(this));
		}
	}

	private void fillList(int dx) {
		int edge = 0;
		// With no children, the edge is 0.
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);

		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		// Adds children while the shifted right edge is still inside the view and adapter items
		// remain.
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, recycledViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// Total scroll range once the last item is added: currentX 0, rightEdge 900 and
				// width 720 give maxX 180; content narrower than the view gives 0.
				maxX = Math.max(currentX + rightEdge - getWidth(), 0);
			}
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, recycledViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			// Moves the start point left by the new child's width, so positionItems begins at that
			// child.
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// A child that is fully off the left edge after the shift is recycled. Its width goes into
		// displayOffset so the next child takes its place.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			recycledViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// A child whose left edge is at or past the right side is recycled, and rightViewIndex
		// steps back to refill it later.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycledViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// Applies this pass's shift, then lays the children end to end from the first child's
			// left edge, all with their top at 0.
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see the event first, and the gesture detector always sees it too, so both can
		// act on one touch.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops any fling; returning true lets the detector keep tracking the gesture.
			scroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			synchronized (HorizontialListView.this) {
				// Velocity is negated because a rightward swipe (positive velocity) should lower
				// x; the fling stays within 0..maxX.
				scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			synchronized (HorizontialListView.this) {
				// distanceX is positive when the finger moves left, which raises nextX and shows
				// items further right.
				nextX += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Rect rect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
				if (rect.contains((int) e.getX(), (int) e.getY())) {
					// With leftViewIndex 3, the third child (i = 2) is adapter position 6.
					int position = leftViewIndex + 1 + i;
					performItemClick(child, position, adapter.getItemId(position));
					break;
				}
			}
			return true;
		}
	}
}
