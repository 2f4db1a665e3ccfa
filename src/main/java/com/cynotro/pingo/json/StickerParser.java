/*
 * Builds Sticker objects from JSON with lenient reads and attaches activity link details for tag
 * types 1 and 2. The list method keeps only stickers whose tag type is 0, 1 or 2.
 */
package com.cynotro.pingo.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.topic.post.sticker.Sticker;

public class StickerParser {
    public static Sticker parseSticker(JSONObject stickerJson) {
        Sticker sticker = null;
        if (stickerJson != null) {
            sticker = new Sticker();
            // Only opt reads are used, so missing keys never make a sticker null. isSubject and
            // isFullScreen default to 0 when absent.
            sticker.stickerId = stickerJson.optString("stickerID");
            sticker.imageUrl = stickerJson.optString("imageUrl");
            sticker.tagType = stickerJson.optInt("tag");
            sticker.isSubject = stickerJson.optInt("isSubject", 0);
            sticker.subjectId = stickerJson.optString("subjectID");
            sticker.subjectTitle = stickerJson.optString("subjectTitle");
            sticker.isFullScreen = stickerJson.optInt("isFullScreen", 0);

            if (sticker.tagType == 2 || sticker.tagType == 1) {
                // The link is built only when activityInfo exists. If activityInfo is not a JSON
                // object, getJSONObject throws before the link is assigned, and the sticker is
                // returned without a link.
                if(stickerJson.has("activityInfo")) {
                    try{
                        JSONObject linkJson = stickerJson.getJSONObject("activityInfo");
                        sticker.link = new Sticker.StickerLink();
                        sticker.link.title = linkJson.optString("title");
                        sticker.link.content = linkJson.optString("content");
                        // The link url is taken from the posterUrl key.
                        sticker.link.url = linkJson.optString("posterUrl");
                        sticker.link.remainDays = linkJson.optInt("remainDays");
                    } catch (JSONException exp) {
                        exp.printStackTrace();
                    }
                }
            }
        }

        return sticker;
    }

    public static ArrayList<Sticker> parseStickerList(JSONArray stickerArrayJson) {
        ArrayList<Sticker> stickerList = null;

        if (stickerArrayJson != null) {
            stickerList = new ArrayList<Sticker>();
            int stickerCount = stickerArrayJson.length();
            for (int index = 0; index < stickerCount; index++) {
                try {
                    JSONObject stickerJson = stickerArrayJson.getJSONObject(index);
                    Sticker sticker = StickerParser.parseSticker(stickerJson);
                    if (sticker != null) {
                        // Other tag values are dropped. For example, stickers tagged 0, 3 and 1
                        // give a two-item list.
                        if (sticker.tagType == 0 || sticker.tagType == 1 || sticker.tagType == 2 )
                            stickerList.add(sticker);
                    }
                } catch (JSONException exp) {
                    exp.printStackTrace();
                    // A non-object element ends parsing: the stickers gathered so far are returned
                    // and later elements are ignored. For example, [tag 0, non-object, tag 1]
                    // gives one sticker.
                    return stickerList;
                }
            }
        }

        return stickerList;
    }
}
