/*
 * Copies the push settings from a user-config response into NotifyCache.
 */
package com.cynotro.pingo.setting.notice;

import android.text.TextUtils;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.config.UserConfigRequest;
import com.cynotro.pingo.cache.flags.NotifyCache;
import com.cynotro.pingo.model.PushConfig;

class SettingSyncCallback implements ResponseListener<UserConfigRequest.UserConfigResponse> {

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<UserConfigRequest.UserConfigResponse> response) {
        // Responses with a nonzero result code are ignored and leave the cache untouched, as does
        // any failure.
        if (response.resultCode != 0) {
            return;
        }

        PushConfig pushConfig = response.data.userConfig.pushConfig;
        if (pushConfig == null) {
            return;
        }

        NotifyCache.setChatValue(pushConfig.receiveChat);
        // Do-not-disturb counts as on exactly when quietHours is non-empty. The fan, notice and
        // praise flags are on only for the value 1.
        NotifyCache.setNotifyEnabled("key_disturb_time", !TextUtils.isEmpty(pushConfig.quietHours));
        NotifyCache.setNotifyEnabled("key_new_fans", pushConfig.receiveFans == 1);
        NotifyCache.setNotifyEnabled("key_notice", pushConfig.receiveNotice == 1);
        NotifyCache.setNotifyEnabled("key_praise", pushConfig.receivePraise == 1);

        // An empty quietHours switches do-not-disturb off but keeps the stored time section.
        if (!TextUtils.isEmpty(pushConfig.quietHours)) {
            NotifyCache.setDisturbTimeSection(pushConfig.quietHours);
        }
    }

    @Override
    public void onFailure(int statusCode) {

    }
}
