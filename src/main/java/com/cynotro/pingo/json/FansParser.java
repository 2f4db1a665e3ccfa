/*
 * Turns server JSON for fans into UserRank objects, singly or as a list, with parseFansList
 * passing each array element to parseFans. Both methods return null instead of throwing when
 * parsing fails.
 */
package com.cynotro.pingo.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.model.UserRank;

public class FansParser {
    /**
     * fansUserCnt is required and stored as fansCount. The same object is also parsed as the user
     * profile.
     */
    public static UserRank parseFans(JSONObject fansJson) {
        UserRank fans = null;

        if (fansJson != null) {
            fans = new UserRank();
            try {
                fans.fansCount = fansJson.getInt("fansUserCnt");
                fans.user = UserProfileJson2.parseUserProfile(fansJson);
            } catch (JSONException e) {
                // A missing or non-integer fansUserCnt discards the partly filled object, so
                // callers never get a UserRank without a count.
                fans = null;
            }
        }

        return fans;
    }

    public static List<UserRank> parseFansList(JSONArray fansJsonArray) {
        List<UserRank> fansList = null;

        if (fansJsonArray != null) {
            fansList = new ArrayList<UserRank>();

            try {
                int fansCount = fansJsonArray.length();
                for (int index = 0; index < fansCount; index++) {
                    // parseFans catches its own errors, so a malformed object becomes a null
                    // entry. Only a non-object element makes getJSONObject throw and the whole
                    // list null. For example, [valid, {}] gives two entries, the second null.
                    UserRank fans = FansParser.parseFans(fansJsonArray.getJSONObject(index));
                    fansList.add(fans);
                }
            } catch (JSONException e) {
                fansList = null;
            }
        }

        return fansList;
    }
}
