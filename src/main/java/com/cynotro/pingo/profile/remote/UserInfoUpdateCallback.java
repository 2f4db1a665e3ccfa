/*
 * Handles the reply to UserInfoUpdater's detail request. On a 200 status with result code 0, it
 * stores the returned user with the existing session id and token, notifies account listeners and
 * records now as the last update time. Any other outcome records 0 instead.
 */
package com.cynotro.pingo.profile.remote;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.UserDetailApi;
import com.cynotro.pingo.cache.flags.UserDetailUpdatePrefs;

class UserInfoUpdateCallback implements ResponseListener<UserDetailApi.UserDetailResult> {

    @Override
    public void onSuccess(int statusCode,
            BaseRequest.BaseResponse<UserDetailApi.UserDetailResult> response) {
        if (statusCode == 200 && response.resultCode == 0) {
            Logger.d(UserInfoUpdater.TAG, "updateUserInfo onSuccess");
            AccountManager.getInstance().saveAccount(response.data.userDetail.user,
                    AccountManager.getInstance().getSessionId(),
                    AccountManager.getInstance().getSessionToken());
            AccountManager.getInstance().notifyAccountChanged();

            UserDetailUpdatePrefs.saveLastUpdateTime(AppContext.getContext(), System.currentTimeMillis());
        } else {
            Logger.d(UserInfoUpdater.TAG, "updateUserInfo onFailed");
            // A stored time of 0 is always more than a minute in the past, so the next
            // refreshUserInfo call is not throttled.
            UserDetailUpdatePrefs.saveLastUpdateTime(AppContext.getContext(), 0L);
        }
    }

    @Override
    public void onFailure(int statusCode) {
        Logger.d(UserInfoUpdater.TAG, "updateUserInfo onFailed");
        UserDetailUpdatePrefs.saveLastUpdateTime(AppContext.getContext(), 0L);
    }
}
