/*
 * Static helpers that turn profile data into display strings: a completion percentage based on
 * which profile parts are filled, and a coarse last-login label from a timestamp.
 */
package com.cynotro.pingo.profile.ui;

import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.TimeUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.UserProfile;

public class ProfileHelper {

    /**
     * 获取个人信息完成度
     */
    public static String getCompletionPercent(UserProfile profileInfo) {

        // The base is 40. Photos add 20, a nickname 10, and each nonempty favorite list 10, so a
        // full profile gives "100%". Photos plus a nickname alone give "70%".
        int precentDegree = 40;

        // A null profile yields the base "40%". Otherwise photos and user must be non-null here,
        // while null favorite lists simply add nothing.
        if (profileInfo != null) {

            if (profileInfo.photos.size() > 0) {
                precentDegree += 20;
            }

            if (!TextUtils.isEmpty(profileInfo.user.nickname)) {
                precentDegree += 10;
            }

            if (profileInfo.favoBooks != null && profileInfo.favoBooks.size() > 0) {
                precentDegree += 10;
            }

            if (profileInfo.favoMovies != null && profileInfo.favoMovies.size() > 0) {
                precentDegree += 10;
            }

            if (profileInfo.favoMusics != null && profileInfo.favoMusics.size() > 0) {
                precentDegree += 10;
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append(precentDegree);
        builder.append("%");

        return builder.toString();
    }

    /**
     * 格式化最后登录时间
     */
    public static String formatLoginTime(long timestamp) {

        String loginTime = "";

        // Zero means there is no login time and gives an empty string.
        if (timestamp == 0) {
            loginTime = "";
        } else {
            // Days from getDaysSince map as follows: 1 or less gives the one-day string, 2 to 3
            // gives the one-day-ago string, and anything above 3 gives the three-days-ago string.
            int failDay = TimeUtils.getDaysSince(timestamp);
            if (failDay <= 1) {
                loginTime = AppContext.getContext().getString(R.string.profile_logintime_one_day);
            } else if (failDay > 1 && failDay <= 3) {
                loginTime = AppContext.getContext().getString(R.string.profile_logintime_one_day_ago);
            } else {
                loginTime = AppContext.getContext().getString(R.string.profile_logintime_three_day_ago);
            }
        }

        return loginTime;
    }
}
