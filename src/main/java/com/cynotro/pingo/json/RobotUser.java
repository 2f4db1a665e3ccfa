/*
 * Manages the single built-in robot account, whose id, name, sex and birthday come from string
 * resources. initRobotUser seeds it into the friend table once. isRobotUser compares ids against a
 * lazily cached copy of the resource id.
 */
package com.cynotro.pingo.json;

import android.text.TextUtils;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.dao.FriendTable;
import com.cynotro.pingo.model.UserInfo;

public class RobotUser {
    private static String robotUserId;

    // Adds the built-in robot account to the friend cache if it is not there yet
    public static void initRobotUser() {
        String robertId = ResourceUtils.getString(R.string.robot_user_id);

        // The existence check means repeated calls add nothing. An existing record is left as it
        // is, not refreshed.
        boolean hasUser = FriendTable.getInstance().hasFriend(robertId);
        if (!hasUser) {
            UserInfo user = new UserInfo();

            user.userId = robertId;
            user.uid = robertId;
            user.nickname = ResourceUtils.getString(R.string.robot_user_name);
            user.genderCode = ResourceUtils.getString(R.string.robot_sex);
            user.avatarUrl = "drawable://2130837916";
            user.birthday = ResourceUtils.getString(R.string.robot_birthday);
            user.followCount = 1;

            FriendTable.getInstance().saveFriend(user);
        }
    }

    public static boolean isRobotUser(String userId) {
        // The cached id is the receiver of equals, so a null userId returns false instead of
        // throwing.
        return getRobotUserId().equals(userId);
    }

    private static String getRobotUserId() {
        // Reads the resource on first use, and again whenever the cached value is empty.
        if (TextUtils.isEmpty(robotUserId)) {
            robotUserId = ResourceUtils.getString(R.string.robot_user_id);
        }

        return robotUserId;
    }
}
