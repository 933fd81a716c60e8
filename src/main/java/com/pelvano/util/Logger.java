/*
 * Writes debug and error messages through android.util.Log, and writes nothing while the public
 * static flag enabled is false.
 */
package com.pelvano.util;

import android.util.Log;

/**
 * 日志输出。enabled 为 false 时不输出任何日志。
 */
public class Logger {

	public static boolean enabled = true;

	public static void e(String tag, String msg) {
		if (enabled) {
			Log.e(tag, msg);
		}
	}

	public static void log(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}
}
