/*
 * Reads sticker data and integer text coordinates from one flat object into PostState.
 */
package com.cynotro.pingo.json;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.model.PostState;

public class TextOverlayJson {

	/**
	 * Null input gives null. StickerParser reads the same object first, and then a missing
	 * "textPosX" or "textPosY" throws JSONException.
	 */
	public static PostState parseTextOverlay(JSONObject jsonObject) throws JSONException {
		PostState info = null;
		if(jsonObject == null) {
			return info;
		}
		
		info = new PostState();
		info.post = StickerParser.parseSticker(jsonObject);
		info.textPosX = jsonObject.getInt("textPosX");
		info.textPosY = jsonObject.getInt("textPosY");
		
		return info;
	}
}
