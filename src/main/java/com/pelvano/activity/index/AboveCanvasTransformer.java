/*
 * Shrinks the content canvas as the sliding menu opens. It runs from full size when closed to
 * three quarters when fully open, pivoting on the left edge at mid-height.
 */
package com.pelvano.activity.index;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class AboveCanvasTransformer implements SlidingMenu.CanvasTransformer {
	final IndexActivity activity;
	AboveCanvasTransformer(IndexActivity activity){
		this.activity = activity;
	}
	@Override
	public void transformCanvas(Canvas canvas, float percentOpen) {
		// For example, percentOpen 0.5 gives 1 - 0.125 = 0.875.
		float scale = (float) (1.0 - percentOpen*0.25);
		canvas.scale(scale, scale, 0, canvas.getHeight()/2);
	}
	
}
