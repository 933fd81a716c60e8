/*
 * Grows the menu canvas from three quarters to full size as the menu opens. It pivots half a
 * canvas width left of the origin, at mid-height.
 */
package com.pelvano.activity.index;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class BehindCanvasTransformer implements SlidingMenu.CanvasTransformer {
	final IndexActivity activity;
	BehindCanvasTransformer(IndexActivity activity){
		this.activity = activity;
	}
	@Override
	public void transformCanvas(Canvas canvas, float percentOpen) {
		// For example, percentOpen 0 gives 0.75, 0.5 gives 0.875 and 1 gives 1.0, the inverse of
		// the content canvas scale.
		float scale = (float) (percentOpen*0.25 + 0.75);
		canvas.scale(scale, scale, -canvas.getWidth()/2, canvas.getHeight() /2);
	}
	
}
