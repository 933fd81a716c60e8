package com.pelvano.util;

import com.pelvano.activity.MyApplication;

public class DensityUtil {

	/**
	 * Uses the density of the application set up by MyApplication, rounded to the nearest pixel.
	 */
	public static int dpToPx(float dp) {
		float density = MyApplication.getInstance().getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
