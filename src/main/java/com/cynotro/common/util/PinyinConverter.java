/*
 * Converts Chinese text to ASCII pinyin with ICU's Han-Latin then Latin-ASCII transform, which
 * drops tone marks; getInstance lazily builds one shared instance under the class lock.
 */
package com.cynotro.common.util;

import android.icu.text.Transliterator;

/**
 * Chinese characters to toneless pinyin, through the platform's ICU transliterator.
 */
public class PinyinConverter {

	private static PinyinConverter instance;

	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized PinyinConverter getInstance() {
		if (instance == null) {
			instance = new PinyinConverter();
		}
		return instance;
	}

	public String toPinyin(String text) {
		if (text == null) {
			// Null gives an empty string.
			return "";
		}
		return transliterator.transliterate(text).replace(" ", "");
	}
}
