package com.pelvano.util;

public class StringUtils {

	/**
	 * null or a value whose text is "" counts as empty; blank text such as " " does not.
	 */
	public static boolean isEmpty(Object obj) {
		return obj == null || "".equals(obj.toString());
	}
}
