/*
 * Gallery that moves one item per fling and takes every touch gesture for itself. It also shifts
 * each child sideways so items 90% of the screen wide sit against one edge. The direction of the
 * shift depends on whether the last adapter item is selected, which getChildStaticTransformation
 * checks for each child it transforms.
 */
package com.pelvano.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.pelvano.util.ScreenUtil;

public class AdvViewGallery extends Gallery {

	private Camera camera;
	private int itemWidth;

	public AdvViewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AdvViewGallery(Context context) {
		super(context);
		init();
	}

	public AdvViewGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		setSoundEffectsEnabled(false);
		setSpacing(0);
		setFadingEdgeLength(0);

		camera = new Camera();
		// For a 1080-pixel-wide screen this gives 972, so the later shift is 1080/2 - 972/2 = 54
		// pixels.
		itemWidth = (int) (ScreenUtil.getScreenWidth() * 0.9f);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean handled = false;
		if (e1 != null && e2 != null) {
			// Any fling becomes one directional key press, so the selection steps by a single item
			// however fast the swipe. A null event leaves the fling unhandled.
			onKeyDown(this.isSwipeRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT
					: KeyEvent.KEYCODE_DPAD_RIGHT, null);
			handled = true;
		}
		return handled;
	}

	private boolean isSwipeRight(final MotionEvent e1,
			final MotionEvent e2) {
		return e1.getX() < e2.getX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting every event keeps child views from receiving touches, so gestures always
		// reach the Gallery's own handling.
		return true;
	}

	@Override
	protected boolean getChildStaticTransformation(View child,
			Transformation transformation) {
		transformation.clear();
		transformation.setTransformationType(Transformation.TYPE_MATRIX);
		// save and restore keep each child's translation from piling onto the shared Camera.
		camera.save();
		Matrix imageMatrix = transformation.getMatrix();
		if (isLastItemSelected()) {
			// The sign flips: with the 1080 example, the shift is +54 when the last item is
			// selected and -54 otherwise.
			camera.translate(ScreenUtil.getScreenWidth() / 2 - itemWidth / 2, 0.0f, 0.0f);
		} else {
			camera.translate(itemWidth / 2 - ScreenUtil.getScreenWidth() / 2, 0.0f, 0.0f);
		}
		camera.getMatrix(imageMatrix);
		camera.restore();

		this.getPositionForView(child);
		// Returning true tells the framework to apply the matrix just built.
		return true;
	}

	/**
	 * With an empty adapter, the count minus one is -1, which equals the invalid selection
	 * position, so this also returns true.
	 */
	protected boolean isLastItemSelected() {
		SpinnerAdapter adapter = getAdapter();
		boolean result = false;
		int selectedItemPosition;

		if ((adapter != null)
				&& (((selectedItemPosition = this.getSelectedItemPosition()) == adapter
						.getCount() - 1))) {
			result = true;
		}
		return result;
	}
}
