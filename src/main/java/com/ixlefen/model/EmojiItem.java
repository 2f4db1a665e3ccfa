package com.ixlefen.model;

/**
 * One cell of the emoji panel: the icon drawable and the emoji text it inserts. The value is the
 * emoji's code point; 0 (the delete key) inserts no text.
 */
public class EmojiItem {

	private int iconResId;
	private String emoji;

	public static EmojiItem fromResource(int iconResId, int value) {
		EmojiItem item = new EmojiItem();
		item.iconResId = iconResId;
		item.emoji = value == 0 ? "" : new String(Character.toChars(value));
		return item;
	}

	public int getIconResId() {
		return iconResId;
	}

	public String getEmoji() {
		return emoji;
	}
}
