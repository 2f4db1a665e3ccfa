package com.cynotro.common.util;

import android.text.TextUtils;

/**
 * Text length as shown to the user: a Chinese (non-ASCII) character counts 1, an ASCII character
 * half, rounded up.
 */
public class StringUtils {

	public static int getLength(String text) {
		if (text == null) {
			return 0;
		}
		int halves = 0;
		for (int i = 0; i < text.length(); i++) {
			halves += text.charAt(i) < 128 ? 1 : 2;
		}
		return (halves + 1) / 2;
	}

	/**
	 * Cuts text to at most maxLength (as counted by getLength), adding "..." when cut and asked to.
	 */
	public static String truncate(String text, int maxLength, boolean ellipsis) {
		if (text == null || getLength(text) <= maxLength) {
			return text;
		}
		int halves = 0;
		int end = 0;
		while (end < text.length()) {
			halves += text.charAt(end) < 128 ? 1 : 2;
			if (halves > maxLength * 2) {
				break;
			}
			end++;
		}
		return ellipsis ? text.substring(0, end) + "..." : text.substring(0, end);
	}

	/**
	 * Upper-case first letter of the name's pinyin for the index, "#" when it is no letter.
	 */
	public static String getHeadChar(String text) {
		String pinyin = PinyinConverter.getInstance().toPinyin(text);
		if (TextUtils.isEmpty(pinyin)) {
			return "#";
		}
		char c = Character.toUpperCase(pinyin.charAt(0));
		return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
	}
}
