/*
 * Converts the sex filter of a SortType to and from JSON under the single key filterSex. The two
 * methods mirror each other.
 */
package com.cynotro.pingo.json;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.model.SortType;

public class FilterParser {

    public static SortType parseFilter(JSONObject filterJson) {
        SortType filter = null;

        if (filterJson != null) {
            filter = new SortType();

            try {
                // optInt does not throw here. An absent or non-numeric filterSex yields 2, so {}
                // parses to a SortType with filterSex 2 rather than to null.
                filter.filterSex = filterJson.optInt("filterSex", 2);
            } catch (Exception e) {
                filter = null;
            }

        }

        return filter;
    }

    public static JSONObject toFilterJson(SortType sortType) {
        JSONObject jsonObject = null;

        if (sortType != null) {
            jsonObject = new JSONObject();

            try {
                jsonObject.put("filterSex", sortType.filterSex);
            } catch (JSONException e) {
                jsonObject = null;
            }
        }

        return jsonObject;
    }
}
