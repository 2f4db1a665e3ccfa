package com.cynotro.pingo.json;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.model.PushConfig;

public class MsgSettingParser {

    /**
     * Every key is required. Any one that is missing or has the wrong type returns null. dndTime
     * is the only key read as a string.
     */
    public static PushConfig parseMsgSetting(JSONObject settingJson) {
        PushConfig setting = null;

        if (settingJson != null) {
            setting = new PushConfig();
            try {
                setting.legacyPushSound = settingJson.getInt("isRcvFriendMsg");
                setting.legacyPushVibrate = settingJson.getInt("isRcvStrangerMsg");
                setting.legacyPushMode = settingJson.getInt("isRcvTopic");
                setting.quietHours = settingJson.getString("dndTime");
                setting.endHour = settingJson.getInt("isRcvChat");
                setting.interval = settingJson.getInt("isRcvFans");
                setting.maxCount = settingJson.getInt("isRcvNotice");
                setting.startHour = settingJson.getInt("isRcvPraise");
            } catch (JSONException e) {
                setting = null;
            }
        }

        return setting;
    }

    /**
     * Each field goes out under the same key that parseMsgSetting reads it from. Keep the two
     * mappings identical or settings will not survive a save and reload.
     */
    public static JSONObject toMsgSettingJson(PushConfig config) {
        JSONObject jsonObject = null;

        if (config != null) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("isRcvFriendMsg", config.legacyPushSound);
                jsonObject.put("isRcvStrangerMsg", config.legacyPushVibrate);
                jsonObject.put("isRcvTopic", config.legacyPushMode);
                jsonObject.put("dndTime", config.quietHours);
                jsonObject.put("isRcvChat", config.endHour);
                jsonObject.put("isRcvFans", config.interval);
                jsonObject.put("isRcvNotice", config.maxCount);
                jsonObject.put("isRcvPraise", config.startHour);
            } catch (JSONException e) {
                jsonObject = null;
            }
        }

        return jsonObject;
    }
}
