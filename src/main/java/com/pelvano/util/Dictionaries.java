package com.pelvano.util;

import java.util.HashMap;
import java.util.Map;

public class Dictionaries {

	/**
	 * Sex codes of a job requirement: 0 any, 1 male, 2 female.
	 */
	public static final Map<Integer, String> sexNames = new HashMap<Integer, String>();

	static {
		sexNames.put(0, "不限");
		sexNames.put(1, "男");
		sexNames.put(2, "女");
	}
}
