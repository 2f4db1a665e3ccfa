/*
 * Maps push notification settings between PushConfig and a flat JSON object of eight keys. The
 * reader and the writer use the same key for each field.
 */
package com.cynotro.pingo.json;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.model.PushConfig;

public class MsgSettingParser {

    public static PushConfig parseMsgSetting(JSONObject settingJson) {
        PushConfig setting = null;

        if (settingJson != null) {
            setting = new PushConfig();
            try {
                // All eight keys are required, and one missing or mistyped key returns null
                // instead of a partial config. For example, an object lacking only isRcvPraise
                // yields null even though the first seven fields were read.
                setting.receiveFriendMsg = settingJson.getInt("isRcvFriendMsg");
                setting.receiveStrangerMsg = settingJson.getInt("isRcvStrangerMsg");
                setting.receiveTopic = settingJson.getInt("isRcvTopic");
                // dndTime is kept as the raw string, and its format is not checked here.
                setting.quietHours = settingJson.getString("dndTime");
                setting.receiveChat = settingJson.getInt("isRcvChat");
                setting.receiveFans = settingJson.getInt("isRcvFans");
                setting.receiveNotice = settingJson.getInt("isRcvNotice");
                setting.receivePraise = settingJson.getInt("isRcvPraise");
            } catch (JSONException e) {
                setting = null;
            }
        }

        return setting;
    }

    public static JSONObject toMsgSettingJson(PushConfig config) {
        JSONObject jsonObject = null;

        if (config != null) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("isRcvFriendMsg", config.receiveFriendMsg);
                jsonObject.put("isRcvStrangerMsg", config.receiveStrangerMsg);
                jsonObject.put("isRcvTopic", config.receiveTopic);
                // org.json's put removes the key when the value is null, so a config with a null
                // quietHours produces JSON without dndTime. parseMsgSetting needs that key to
                // succeed.
                jsonObject.put("dndTime", config.quietHours);
                jsonObject.put("isRcvChat", config.receiveChat);
                jsonObject.put("isRcvFans", config.receiveFans);
                jsonObject.put("isRcvNotice", config.receiveNotice);
                jsonObject.put("isRcvPraise", config.receivePraise);
            } catch (JSONException e) {
                jsonObject = null;
            }
        }

        return jsonObject;
    }
}
