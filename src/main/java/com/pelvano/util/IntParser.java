/*
 * Turns text into an int and returns 0 for null, empty, non-numeric or out-of-range input.
 */
package com.pelvano.util;

import android.text.TextUtils;

public class IntParser {
	public static int parseInt(String s){
		int i = 0;
		if(!TextUtils.isEmpty(s)){
			try {
				// For example, "3000000000" overflows int, throws, and returns 0, the same result
				// as "0".
				i = Integer.parseInt(s);
			} catch (NumberFormatException e) {
			}
		}
		return i;
	}
}
