/*
 * Scans a Spannable one code point at a time and lays an ImageSpan, sized size by size pixels,
 * over each character that has a matching drawable.
 */
package com.ixlefen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

/**
 * Puts the emoji_<code point in hex> drawable over each emoji that has one.
 */
public class EmojiSpanner {

	public static void addEmojis(Context context, Spannable text, int size) {
		if (context == null || text == null) {
			return;
		}
		int length = text.length();
		int index = 0;
		while (index < length) {
			int codePoint = Character.codePointAt(text, index);
			// This is 2 for a supplementary character, such as most emoji, so a surrogate pair is
			// spanned and skipped as one unit.
			int count = Character.charCount(codePoint);
			// Code points up to 0xff are never looked up, so ASCII and Latin-1 text costs no
			// resource search.
			if (codePoint > 0xff) {
				// The hex is lowercase, e.g. U+1F600 looks for emoji_1f600, and getIdentifier
				// returns 0 when no drawable has that name.
				int resId = context.getResources().getIdentifier("emoji_" + Integer.toHexString(codePoint), "drawable", context.getPackageName());
				if (resId != 0) {
					Drawable drawable = context.getResources().getDrawable(resId);
					drawable.setBounds(0, 0, size, size);
					text.setSpan(new ImageSpan(drawable), index, index + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			index += count;
		}
	}
}
