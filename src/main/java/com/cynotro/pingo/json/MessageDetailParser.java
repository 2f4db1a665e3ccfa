/*
 * Builds a MessageDetail from one message object. The common header fields are read first, then
 * msgType selects which nested info object is parsed and which field of the detail receives it.
 * Any exception, from a required key or from a nested parser, discards the whole detail and
 * returns null.
 */
package com.cynotro.pingo.json;

import org.json.JSONObject;

import com.cynotro.pingo.model.MessageDetail;

public class MessageDetailParser {

    public static MessageDetail parseMessageDetail(JSONObject detailJson) {
        MessageDetail detail = null;

        if (detailJson != null) {
            detail = new MessageDetail();

            try {
                detail.msgId = detailJson.optString("msgID");
                // msgType and msgDesc are required. The other header fields use opt reads, which
                // fall back to defaults instead of failing.
                detail.msgType = detailJson.getInt("msgType");
                detail.msgDesc = detailJson.getString("msgDesc");
                detail.msgTitle = detailJson.optString("msgTitle");
                detail.msgDisplay = detailJson.optInt("msgDisplay");

                JSONObject infoJson;
                // Only the field matching the type is set, and the others keep their constructor
                // values. Type 2, or any value not listed, parses no nested object and still
                // returns a detail.
                switch (detail.msgType) {
                    case 0:
                    case 1:
                        // org.json's getJSONObject throws rather than returning null when the key
                        // is missing or not an object. So a type 0 message without topicInfo makes
                        // the whole detail null.
                        infoJson = detailJson.getJSONObject("topicInfo");
                        if (infoJson != null) {
                            detail.topic = TopicJson.parseTopic(infoJson);
                        }
                        break;

                    case 6:
                    case 7:
                        infoJson = detailJson.getJSONObject("commentInfo");
                        if (infoJson != null) {
                            detail.comment = CommentJson.parseComment(infoJson);
                        }
                        break;

                    case 3:
                        // 帖子点赞
                        infoJson = detailJson.getJSONObject("userPraiseInfo");
                        if (infoJson != null) {
                            detail.praiseInfo = PraiseInfoJson.parsePraiseInfo(infoJson);
                        }
                        break;

                    case 4:
                        // 私信
                        infoJson = detailJson.getJSONObject("friendMsgInfo");
                        if (infoJson != null) {
                            detail.friendMsg = FriendMessageJson.parseFriendMessage(infoJson);
                        }
                        break;

                    case 5:
                        // 帖子珍藏
                        infoJson = detailJson.getJSONObject("userFavoMsgInfo");
                        if (infoJson != null) {
                            detail.favoriteInfo = FavoriteInfoJson.parseFavoriteInfo(infoJson);
                        }
                        break;

                    case 100:
                    case 200:
                        infoJson = detailJson.getJSONObject("noticeInfo");
                        if (infoJson != null) {
                            detail.notice = NoticeParser.parseNotice(infoJson);
                        }
                        break;

                }

                // It is read after the switch, so it is stored only when the nested parse
                // succeeded.
                detail.msgIcon = detailJson.optString("msgIcon");

            } catch (Exception e) {
                detail = null;
            }
        }

        return detail;
    }
}
