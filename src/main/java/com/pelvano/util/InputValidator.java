/*
 * Static checks on user-entered text: password length, mobile number, verification code, email
 * shape, two fields both non-empty, and the first character of a name. The patterns are compiled
 * once and shared by every call.
 */
package com.pelvano.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class InputValidator {

	/**
	 * matches() must cover the whole input, so the text must be exactly 1 followed by ten digits;
	 * a leading "+86" or any spaces make it fail.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern VERCODE = Pattern.compile("^\\d{4,6}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern VALID_START = Pattern.compile("^[A-Za-z\\u4e00-\\u9fa5].*", Pattern.DOTALL);

	/**
	 * 6 to 20 characters.
	 */
	public static boolean isValidPassword(String password) {
		// length() counts UTF-16 units. "abc123" (6) passes, and a 21-character string fails; null
		// returns false.
		return password != null && password.length() >= 6 && password.length() <= 20;
	}

	/**
	 * An 11-digit mobile number starting with 1.
	 */
	public static boolean isValidPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/**
	 * 4 to 6 digits.
	 */
	public static boolean isValidVercode(String vercode) {
		return vercode != null && VERCODE.matcher(vercode).matches();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static boolean isNotEmpty(String first, String second) {
		return !StringUtils.isEmpty(first) && !StringUtils.isEmpty(second);
	}

	/**
	 * A name must start with a Latin letter or a Chinese character.
	 */
	public static boolean startsWithInvalidChar(String text) {
		// text must not be null, because matcher() throws NullPointerException on it; an empty
		// string returns true because the pattern needs one character.
		return !VALID_START.matcher(text).matches();
	}
}
