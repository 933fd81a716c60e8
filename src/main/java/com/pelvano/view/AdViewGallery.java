/*
 * Gallery for the ad strip that turns every fling into a single D-pad step and shifts all children
 * sideways by the same fixed amount. centerOffset, 90 percent of the screen width, is computed
 * once at construction and used when each child's transformation is built. All touch events are
 * intercepted here, so children never receive them.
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

public class AdViewGallery extends Gallery {
	private Camera camera;
	private int centerOffset;
	
	public AdViewGallery(Context context) {
		super(context);
		initGallery();
	}

	public AdViewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGallery();
	}

	public AdViewGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGallery();
	}

	protected void initGallery() {
		setSoundEffectsEnabled(false);
		setSpacing(0);
				
		this.setFadingEdgeLength(0);
		camera = new Camera();
		centerOffset = (int) (ScreenUtil.getScreenWidth() * 0.9f);
	}
	
	/**
	 * Replaces the velocity-based fling with a key press so that one swipe moves one item. An end
	 * x greater than the start x sends DPAD_LEFT to go to the previous item; anything else sends
	 * DPAD_RIGHT. A missing event returns false.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean ret = false;
		if (e1==null||e2==null) {
			return ret;
		}
		
		ret = true;
		int keyCode = isFlingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		
		return ret;
	}

	private boolean isFlingLeft(MotionEvent e1, MotionEvent e2) {
		return e1.getX() < e2.getX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		return true;
	}

	/**
	 * Every child gets the same camera translation. On a 1080 px screen, centerOffset is 972, so
	 * the shift is 540 - 486 = 54: +54 on x when the last item is selected, -54 otherwise, and
	 * none with a single item.
	 */
	@Override
	protected boolean getChildStaticTransformation(View child,
			Transformation t) {
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		camera.save();
		Matrix matrix = t.getMatrix();

		// position of current selected item
		if (isLastItemSelected()) {			
			camera.translate(ScreenUtil.getScreenWidth() / 2 - centerOffset / 2, 0.0f, 0.0f);			
		} else if (getCount() > 1) {
			camera.translate(centerOffset/2 - ScreenUtil.getScreenWidth() / 2, 0.0f, 0.0f);
		}

		camera.getMatrix(matrix);
		camera.restore();

		getPositionForView(child);

		return true;
	}
	
	/**
	 * True only when the adapter has at least two items and the selection is the final position; a
	 * null or single-item adapter gives false.
	 */
	protected boolean isLastItemSelected() {
		boolean ret = false;
		SpinnerAdapter adapter = getAdapter();
		
		if (adapter != null && adapter.getCount() > 1) {
			ret = (getSelectedItemPosition() == adapter.getCount() - 1);
		}
		
		return ret;
	}
}
