/*
 * Applies the favorite list fetched by ProfileSyncer to the local FriendTable, or asks
 * ProfileSyncer for a retry. Both paths first drop the reply when the logged-in user id is empty
 * or differs from the one the request was sent for. A reply arriving after an account switch
 * therefore neither writes data nor retries.
 */
package com.cynotro.pingo.profile.remote;

import android.text.TextUtils;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.FavoListApi;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.dao.FriendTable;
import com.cynotro.pingo.model.FanUser;

/**
 * Callback for profile sync request
 */
class ProfileSyncCallback implements ResponseListener<FavoListApi.FavoListResult> {

    private final String userId;

    ProfileSyncCallback(String userId) {
        this.userId = userId;
    }

    @Override
    public void onSuccess(int statusCode,
            BaseRequest.BaseResponse<FavoListApi.FavoListResult> response) {
        String currentUserId = AccountManager.getInstance().getCurrentUser().userId;
        if (TextUtils.isEmpty(currentUserId) || !currentUserId.equals(userId)) {
            return;
        }

        // Success resets the shared retry counter. A non-empty list replaces every stored friend,
        // while an empty list leaves the table as it was.
        if (statusCode == 200 && response.resultCode == 0) {
            ProfileSyncer.retryCount = 0;

            if (!response.data.favos.isEmpty()) {
                FriendTable.getInstance().deleteAll();
                for (FanUser f : response.data.favos) {
                    FriendTable.getInstance().saveFriend(f.user);
                }
            }
        } else {
            ProfileSyncer.scheduleRetry();
        }
    }

    @Override
    public void onFailure(int arg0) {
        String currentUserId = AccountManager.getInstance().getCurrentUser().userId;
        if (TextUtils.isEmpty(currentUserId) || !currentUserId.equals(userId)) {
            return;
        }

        ProfileSyncer.scheduleRetry();
    }
}
