/*
 * Shows toasts one at a time. The last toast is kept in a static field and cancelled before a new
 * one appears, so quick calls replace each other instead of queueing.
 */
package com.pelvano.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	private static Toast lastToast = null;
	
	public static void show(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_SHORT);
	}
	
	public static void show(Context context, CharSequence text, int duration) {
		if (lastToast != null) {
			lastToast.cancel();
		}
		lastToast = Toast.makeText(context, text, duration);
		lastToast.show();
	}
	
	public static void show(Context context, int resId) {
		show(context, resId, Toast.LENGTH_SHORT);
	}
	
	public static void show(Context context, int resId, int duration) {
		// Uses getText, so any styling in the string resource is kept.
		show(context, context.getResources().getText(resId), duration);
	}

}
