/*
 * TextView drawn rotated 45 degrees counter-clockwise about its centre, with a red one-pixel
 * border drawn in the same rotated frame.
 */
package com.pelvano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvano.activity.R;

public class RotationTextView extends TextView {
	public RotationTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// The rotation must come before super.onDraw so the text and the border lines below are
		// all drawn rotated.
		canvas.rotate(-45,getMeasuredWidth()/2,getMeasuredHeight()/2);
		super.onDraw(canvas);
		// draws a red border around the view
		Paint p = new Paint();
		p.setColor(getResources().getColor(R.color.red));
		// Width and height minus one keep each edge on the last pixel inside the view. The four
		// lines are top, left, right and bottom.
		canvas.drawLine(0, 0, getWidth() - 1, 0,p);
		canvas.drawLine(0, 0, 0, getHeight() - 1, p);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1,p);
		canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1,p);

	}
}
