package com.pelvano.util;

import android.icu.text.Transliterator;

public class PinyinUtil {

	private static Transliterator transliterator;

	/**
	 * Pinyin of a Chinese name without tone marks, e.g. "北京" gives "bei jing".
	 */
	public static String getPinyin(String text) {
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
		}
		return transliterator.transliterate(text);
	}
}
