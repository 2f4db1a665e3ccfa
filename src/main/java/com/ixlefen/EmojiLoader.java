package com.ixlefen;

import android.content.Context;

import com.ixlefen.model.EmojiItem;
import com.cynotro.pingo.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the emoji list from the drawables named emoji_<code point in hex>.
 */
public class EmojiLoader {

	public static List<EmojiItem> load(Context context) {
		List<EmojiItem> emojis = new ArrayList<EmojiItem>();
		for (Field field : R.drawable.class.getFields()) {
			String name = field.getName();
			if (!name.startsWith("emoji_")) {
				continue;
			}
			try {
				int value = Integer.parseInt(name.substring("emoji_".length()), 16);
				emojis.add(EmojiItem.fromResource(field.getInt(null), value));
			} catch (Exception e) {
				// emoji_delete, emoji_point_* and the like are no emojis
			}
		}
		return emojis;
	}
}
