/*
 * Parses notice objects singly or from an array, with the list method calling parseNotice for each
 * element.
 */
package com.cynotro.pingo.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.model.Notice;

public class NoticeParser {

    public static Notice parseNotice(JSONObject noticeJson) {
        Notice notice = null;

        if (noticeJson != null) {
            notice = new Notice();
            try {
                // All six keys are required. Any one that is missing or of the wrong type makes
                // the whole notice null.
                notice.noticeId = noticeJson.getString("noticeID");
                notice.content = noticeJson.getString("content");
                notice.imageUrl = noticeJson.getString("imageUrl");
                notice.jumpUrl = noticeJson.getString("jumpUrl");
                notice.pubTime = noticeJson.getLong("pubTime");
                notice.type = noticeJson.getInt("type");
            } catch (JSONException e) {
                notice = null;
            }
        }

        return notice;
    }

    /**
     * An element that is not a JSON object is not caught here. Its JSONException reaches the
     * caller.
     */
    public static List<Notice> parseNoticeList(JSONArray noticeArray) throws JSONException {
        List<Notice> noticeList = null;

        if (noticeArray != null) {
            noticeList = new ArrayList<Notice>();
            int noticeCount = noticeArray.length();
            for (int index = 0; index < noticeCount; index++) {
                // A malformed object is still added, as a null entry, so the list length equals
                // the array length. For example, three objects with one lacking pubTime give three
                // entries, one of them null.
                Notice notice = parseNotice(noticeArray.getJSONObject(index));
                noticeList.add(notice);
            }
        }

        return noticeList;
    }

}
