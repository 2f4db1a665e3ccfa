/*
 * Converts user profiles between JSON and UserInfo, and sorts users by nickname. Many of the other
 * parsers here call parseUserProfile and toJson for their profile data, so changing a key here
 * affects all of them. sortByNickname wraps each user in a SortEntry keyed by PinyinConverter's
 * lowercased output for the nickname, sorts those entries with NicknameComparator, then unwraps
 * them into a new list.
 */
package com.cynotro.pingo.json;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.common.util.PinyinConverter;
import com.cynotro.pingo.model.UserInfo;

public class UserProfileJson2 {
    /**
     * "userID", "nickname", "headUrl", "sex" and "birthday" are required and throw JSONException
     * when missing. The remaining keys default to 0 or an empty string.
     */
    public static UserInfo parseUserProfile(JSONObject jsonObject) throws JSONException {
        UserInfo userInfo = new UserInfo();
        String userId = jsonObject.getString("userID");
        userInfo.uid = userId;
        String nickname = jsonObject.getString("nickname");
        userInfo.nickname = nickname;
        String headUrl = jsonObject.getString("headUrl");
        userInfo.avatarUrl = headUrl;
        // headUrl is copied into both avatarUrl and headUrl, and userID into both uid and userId.
        // toJson reads avatarUrl and uid back out.
        userInfo.headUrl = headUrl;
        String gender = jsonObject.getString("sex");
        userInfo.genderCode = gender;
        String birthday = jsonObject.getString("birthday");
        userInfo.birthday = birthday;
        userInfo.heat = jsonObject.optInt("heat", 0);
        userInfo.praiseCount = jsonObject.optInt("praiseCnt", 0);
        userInfo.signature = jsonObject.optString("signature");
        userInfo.userId = userId;
        userInfo.vipState = jsonObject.optInt("isFamous", 0);
        userInfo.activeTime = jsonObject.optLong("activeTime");
        userInfo.followCount = jsonObject.optInt("favor");
        userInfo.firstReplyTime = jsonObject.optLong("fristReplyTime");
        return userInfo;
    }

    /**
     * userInfo must be non-null: only JSONException is caught, so a null argument throws
     * NullPointerException to the caller.
     */
    public static JSONObject toJson(UserInfo userInfo) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("nickname", userInfo.nickname);
            jsonObject.put("userID", userInfo.uid);
            jsonObject.put("headUrl", userInfo.avatarUrl);
            jsonObject.put("sex", userInfo.genderCode);
            jsonObject.put("birthday", userInfo.birthday);
            jsonObject.put("heat", userInfo.heat);
            jsonObject.put("praiseCnt", userInfo.praiseCount);
            jsonObject.put("signature", userInfo.signature);
            jsonObject.put("isFamous", userInfo.vipState);
            jsonObject.put("activeTime", userInfo.activeTime);
            jsonObject.put("favor", userInfo.followCount);
            jsonObject.put("fristReplyTime", userInfo.firstReplyTime);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Pairs a user with the precomputed key it is sorted on.
     */
    public static class SortEntry {
        public String sortKey;
        public UserInfo profile;
    }

    /**
     * Raw Comparator that casts both arguments to SortEntry and orders them by plain
     * String.compareTo on sortKey, so character codes decide the order.
     */
    public static class NicknameComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareSortEntries((SortEntry) o1, (SortEntry) o2);
        }

        public int compareSortEntries(SortEntry it1, SortEntry it2) {
            return it1.sortKey.compareTo(it2.sortKey);
        }
    }

    /**
     * Returns null, not an empty list, for null or empty input. A non-empty input gives a new list
     * and leaves the argument unchanged.
     */
    public static List<UserInfo> sortByNickname(ArrayList<UserInfo> userList) {
        if (userList == null || userList.isEmpty()) {
            return null;
        }

        ArrayList<SortEntry> sortList = new ArrayList<SortEntry>();
        for (UserInfo user : userList) {
            SortEntry entry = new SortEntry();
            entry.profile = user;
            if (!TextUtils.isEmpty(user.nickname)) {
                String pinyin = PinyinConverter.getInstance().toPinyin(user.nickname).toLowerCase();
                entry.sortKey = pinyin;
            } else {
                // users without a nickname sort last
                entry.sortKey = "zzzzzzzzzzzz";
            }

            sortList.add(entry);
        }

        // Collections.sort is stable, so users with equal keys keep their input order. The
        // placeholder key sorts after keys that compare lower; for example, "zhang" comes first
        // because 'h' < 'z'.
        Collections.sort(sortList, new NicknameComparator());

        ArrayList<UserInfo> sortedUserList = new ArrayList<UserInfo>();
        for (SortEntry entry : sortList) {
            sortedUserList.add(entry.profile);
        }

        return sortedUserList;
    }
}
