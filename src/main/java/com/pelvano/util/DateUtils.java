package com.pelvano.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times from the server are Unix seconds, shown in the device's time zone.
 */
public class DateUtils {

	public enum DateFormat {
		FORMAT_HH_mm("HH:mm"),
		FORMAT_YYYY_MM_dd("yyyy-MM-dd"),
		FORMAT_YYYY_MM_dd_HH_mm("yyyy-MM-dd HH:mm"),
		FORMAT_YYYY_MM_dd_HH_mm_ss("yyyy-MM-dd HH:mm:ss");

		final String pattern;

		DateFormat(String pattern) {
			this.pattern = pattern;
		}
	}

	/**
	 * Patterns by style number: 0 full time, 1 date, 2 date and minute, 3 month.day (list
	 * ranges), 4 hour:minute, 5 month-day hour:minute.
	 */
	private static final String[] STYLES = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy-MM-dd HH:mm",
			"MM.dd", "HH:mm", "MM-dd HH:mm"};

	/**
	 * seconds is the decimal text of a Unix time in seconds, e.g. "1500000000".
	 */
	public static String formatTime(String seconds, int style) {
		return new SimpleDateFormat(STYLES[style]).format(new Date(Long.parseLong(seconds) * 1000L));
	}

	public static String format(int seconds, DateFormat format) {
		return new SimpleDateFormat(format.pattern).format(new Date(seconds * 1000L));
	}

	/**
	 * 0 means the pay is negotiable.
	 */
	public static String formatPay(int pay) {
		return pay == 0 ? "工资面议" : String.valueOf(pay);
	}

	/**
	 * Time from now to end (both in seconds) in its largest whole unit, e.g. "3天", "5小时", "20分钟".
	 */
	public static String getRemainingTime(int end, int now) {
		long left = (long) end - now;
		if (left >= 86400) {
			return left / 86400 + "天";
		}
		if (left >= 3600) {
			return left / 3600 + "小时";
		}
		return Math.max(left, 0) / 60 + "分钟";
	}

	/**
	 * True when now is less than interval milliseconds after last.
	 */
	public static boolean isWithin(long last, long now, long interval) {
		return now - last < interval;
	}
}
