/*
 * Moves the user's notification settings between NotifyCache and the server. fetchUserSettings
 * requests the config and lets SettingSyncCallback write it into the cache. uploadSettings builds
 * a PushConfig from the cache and sends it.
 */
package com.cynotro.pingo.setting.notice;

import android.text.TextUtils;

import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.api.base.EmptyParam;
import com.cynotro.pingo.api.config.SetUserConfigRequest;
import com.cynotro.pingo.api.config.UserConfigRequest;
import com.cynotro.pingo.cache.flags.NotifyCache;
import com.cynotro.pingo.model.AppConfig;
import com.cynotro.pingo.model.PushConfig;
import com.cynotro.pingo.model.UserInfo;

public class SettingSyncHelper {

    // 获取用户的设置信息
    public static void fetchUserSettings() {
        UserInfo user = AccountManager.getInstance().getCurrentUser();
        // Without a logged-in user who has a uid, nothing is fetched.
        if (user == null || TextUtils.isEmpty(user.uid)) {
            return;
        }

        UserConfigRequest request = new UserConfigRequest();
        EmptyParam params = new EmptyParam();

        request.sendRequest(params, new SettingSyncCallback());
    }

    // 上传用户的设置
    public static void uploadSettings() {
        // Unlike the fetch, no login check is made here.
        SetUserConfigRequest request = new SetUserConfigRequest();
        SetUserConfigRequest.SetUserConfigParams params = new SetUserConfigRequest.SetUserConfigParams();

        // push config
        PushConfig pushConfig = new PushConfig();
        // Empty quiet hours mean do-not-disturb is off, the same reading the callback uses. The
        // stored section is therefore sent only when the switch is on.
        pushConfig.quietHours = "";
        pushConfig.receiveChat = NotifyCache.getChatValue();
        // Booleans become 1 or 0, matching the == 1 test used when fetching.
        pushConfig.receiveFans = NotifyCache.isNotifyEnabled("key_new_fans") ? 1 : 0;
        pushConfig.receiveNotice = NotifyCache.isNotifyEnabled("key_notice") ? 1 : 0;
        pushConfig.receivePraise = NotifyCache.isNotifyEnabled("key_praise") ? 1 : 0;

        if (NotifyCache.isNotifyEnabled("key_disturb_time")) {
            pushConfig.quietHours = NotifyCache.getDisturbTimeSection();
        }

        params.userConfig = new AppConfig();
        params.userConfig.pushConfig = pushConfig;

        // No listener is passed, so the outcome is not handled here.
        request.sendRequest(params, null);
    }
}
