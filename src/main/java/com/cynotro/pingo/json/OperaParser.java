/*
 * Converts Opera items to and from JSON, singly and as lists, with the list methods looping over
 * the single-item ones. JSON keys differ from the field names: operaID is id, beginTime is
 * startTime, durationTime is duration and notifyInterval is showInterval. Both directions use this
 * same mapping.
 */
package com.cynotro.pingo.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.model.Opera;

public class OperaParser {

    public static Opera parseOpera(JSONObject operaJson) {
        Opera opera = null;

        if (operaJson != null) {
            opera = new Opera();
            try {
                // These five keys, up to and including type, are required, and a missing one makes
                // the whole opera null.
                opera.id = operaJson.getString("operaID");
                opera.url = operaJson.getString("operaUrl");
                opera.startTime = operaJson.getLong("beginTime");
                opera.duration = operaJson.getLong("durationTime");
                opera.type = operaJson.getInt("type");

                opera.title = operaJson.optString("title");
                opera.description = operaJson.optString("description");

                opera.imageUrl = operaJson.optString("imageUrl");
                // Defaults to -1 when notifyInterval is absent or not a number.
                opera.showInterval = operaJson.optLong("notifyInterval", -1);

            } catch (Exception e) {
                opera = null;
            }
        }

        return opera;
    }

    public static JSONObject toOperaJson(Opera opera) {
        JSONObject jsonObject = null;
        if (opera != null) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("operaID", opera.id);
                jsonObject.put("operaUrl", opera.url);
                jsonObject.put("beginTime", opera.startTime);
                jsonObject.put("durationTime", opera.duration);

                jsonObject.put("title", opera.title);
                jsonObject.put("description", opera.description);
                jsonObject.put("imageUrl", opera.imageUrl);
                jsonObject.put("notifyInterval", opera.showInterval);
                jsonObject.put("type", opera.type);
            } catch (Exception e) {
                jsonObject = null;
            }
        }

        return jsonObject;
    }

    public static JSONArray toOperaJsonArray(List<Opera> operaList) {
        // It starts non-null, so a null or empty list yields an empty JSON array rather than null.
        JSONArray jsonArray = new JSONArray();

        if (operaList != null && !operaList.isEmpty()) {
            for (Opera opera : operaList) {
                JSONObject operaJson = toOperaJson(opera);
                if (jsonArray != null) {
                    jsonArray.put(operaJson);
                }
            }
        }

        return jsonArray;
    }

    public static List<Opera> parseOperaList(JSONArray array) {

        // A null or empty array gives null. An array whose elements all fail gives an empty list.
        if (array == null || array.length() == 0) {
            return null;
        }

        List<Opera> operaList = new ArrayList<Opera>();
        for (int index = 0; index < array.length(); index++) {
            try {
                JSONObject operaJson = array.getJSONObject(index);
                Opera opera = parseOpera(operaJson);
                // Elements that fail parseOpera are skipped. For example, three objects with the
                // second lacking beginTime give a two-item list.
                if (opera != null) {
                    operaList.add(opera);
                }
            } catch (JSONException e) {
                // A non-object element is skipped after its stack trace is printed, and the loop
                // moves on to the next index.
                e.printStackTrace();
            }
        }

        return operaList;
    }
}
