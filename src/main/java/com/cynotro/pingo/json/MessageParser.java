/*
 * Wraps one message into a CacheEntry. Its value is parsed from msgBody by the parser that msgType
 * selects, and its header copies msgID, msgTime and the type. It returns null for unhandled types
 * or on any failure, and failures are logged.
 */
package com.cynotro.pingo.json;

import org.json.JSONObject;

import com.cynotro.common.log.Logger;
import com.cynotro.pingo.model.CacheEntry;

public class MessageParser {
    public static CacheEntry parseMessage(JSONObject messageJson) {
        CacheEntry entry = null;

        try {
            int type = messageJson.getInt("msgType");
            // msgBody is fetched before the switch, so even a type 2 message fails without it.
            JSONObject msgBody = messageJson.getJSONObject("msgBody");

            switch (type) {
                case 0:
                    entry = new CacheEntry<>();
                    entry.value = TopicJson.parseTopic(msgBody);
                    break;

                case 1:
                    entry = new CacheEntry<>();
                    entry.value = TopicJson.parseTopic(msgBody);
                    break;

                // Type 2, and values outside 0 to 6, leave entry null. The header block below is
                // then skipped and null is returned.
                case 2:
                    break;

                case 3:
                    entry = new CacheEntry<>();
                    entry.value = PraiseInfoJson.parsePraiseInfo(msgBody);
                    break;

                case 4:
                    entry = new CacheEntry<>();
                    entry.value = FriendMessageJson.parseFriendMessage(msgBody);
                    break;

                case 5:
                    entry = new CacheEntry<>();
                    entry.value = FavoriteInfoJson.parseFavoriteInfo(msgBody);
                    break;

                case 6:
                    entry = new CacheEntry<>();
                    entry.value = CommentJson.parseComment(msgBody);
                    break;
            }

            if (entry != null) {
                // These reads are required. A missing msgID or msgTime throws and turns an already
                // built entry into null.
                entry.msgId = messageJson.getString("msgID");
                entry.msgTime = messageJson.getLong("msgTime");
                entry.msgType = type;
            }

        } catch (Exception e) {
            Logger.log("Exception", e.getMessage());
            entry = null;
        }

        return entry;
    }
}
