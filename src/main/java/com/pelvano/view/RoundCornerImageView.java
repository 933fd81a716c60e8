/*
 * Network image view whose three-argument constructor stretches the image to fill its bounds and
 * makes the background transparent; the other constructors add nothing to the parent's setup.
 */
package com.pelvano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends YimiNetWorkImageView {

	public RoundCornerImageView(Context context) {
		super(context);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		
		setScaleType(ImageView.ScaleType.FIT_XY);
		setBackgroundColor(0x00000000);
	}
}
