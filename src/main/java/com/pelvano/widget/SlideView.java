/*
 * Reveals the delete area by scrolling the whole row left by 0 to holderWidth pixels. Drags
 * forwarded by the list move the row directly, and on release a Scroller animates it fully open or
 * closed while an optional listener hears the start, open and closed states. computeScroll drives
 * the animation frame by frame.
 */
package com.pelvano.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.pelvano.activity.R;

/**
 * 可以向左滑出“删除”的列表行（ListViewCompat把触摸事件交给它）。
 * 内容占满一屏宽，右边是id为holder的删除区域。
 */
public class SlideView extends LinearLayout {

	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	private LinearLayout contentLayout;
	private int holderWidth;
	private Scroller scroller;
	private OnSlideListener onSlideListener;
	/**
	 * Position of the previous event, updated after every event, so each move's delta is measured
	 * from the last event.
	 */
	private int lastX = 0;
	private int lastY = 0;

	public SlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		scroller = new Scroller(context);
		float density = context.getResources().getDisplayMetrics().density;
		// 80 dp in pixels, rounded; density 3 gives 240.
		holderWidth = (int) (80 * density + 0.5f);

		contentLayout = new LinearLayout(context);
		// Screen-width content keeps the delete area past the right edge until the row is
		// scrolled.
		addView(contentLayout, new LayoutParams(context.getResources().getDisplayMetrics().widthPixels,
				LayoutParams.WRAP_CONTENT));

		RelativeLayout holder = new RelativeLayout(context);
		holder.setId(R.id.holder);
		holder.setBackgroundColor(0xffff4a4a);
		TextView deleteText = new TextView(context);
		deleteText.setText("删除");
		deleteText.setTextColor(0xffffffff);
		deleteText.setTextSize(16);
		deleteText.setGravity(Gravity.CENTER);
		holder.addView(deleteText, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(holder, new LayoutParams(holderWidth, LayoutParams.MATCH_PARENT));
	}

	public void setContentView(View view) {
		contentLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	/**
	 * 收回删除区域
	 */
	public void reset() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/**
	 * 由ListViewCompat转来的触摸事件：横向拖动时跟手滑动，抬起时按滑出的距离展开或收回
	 */
	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Coordinates are those of the forwarding list; only the differences between events are
		// used.
		int scrollX = getScrollX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			if (onSlideListener != null) {
				onSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - lastX;
			int deltaY = y - lastY;
			// 只处理横向为主的拖动
			if (Math.abs(deltaX) >= Math.abs(deltaY) * 2) {
				int newScrollX = scrollX - deltaX;
				if (newScrollX < 0) {
					newScrollX = 0;
				} else if (newScrollX > holderWidth) {
					newScrollX = holderWidth;
				}
				scrollTo(newScrollX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps open only past half the area: with holderWidth 240, scrollX 121 opens and 120
			// closes. The listener is told the target state before the animation finishes.
			int newScrollX = scrollX > holderWidth / 2 ? holderWidth : 0;
			smoothScrollTo(newScrollX);
			if (onSlideListener != null) {
				onSlideListener.onSlide(this, newScrollX == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
			}
			break;
		default:
			break;
		}
		lastX = x;
		lastY = y;
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		// Duration is 3 ms per pixel, so 240 px takes 720 ms. invalidate leads to computeScroll.
		scroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller position and schedules another frame until the animation
		// ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	public interface OnSlideListener {
		void onSlide(View view, int state);
	}
}
