/*
 * Completes an account modification request. When the server answers with result code 0, it copies
 * each field whose flag is set from the request parameters onto the local account info. It then
 * saves the account with the current session, marks the profile complete and notifies listeners.
 * Finally it tells the activity the change succeeded and reports the selected tag count. Any other
 * result code, or a transport failure, only logs and reports failure to the activity, leaving the
 * local account unchanged.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.ModifyAccountRequest;
import com.cynotro.pingo.cache.flags.ProfileCache;
import com.cynotro.pingo.model.UserInfo;

class ModifyAccountCallback implements ResponseListener<EmptyResult> {

    final TagSelectActivity activity;

    private final UserInfo accountInfo;
    private final ModifyAccountRequest.ModifyAccountParam modifyParams;

    /**
     * tagCount is used only for the analytics event after success.
     */
    private final int tagCount;
    /**
     * Each flag says whether its field should be copied from modifyParams. For example, with only
     * the third flag set, only genderCode is copied, taken from sex.
     */
    private final boolean updateFirstField;
    private final boolean updateSecondField;
    private final boolean updateThirdField;
    private final boolean updateFourthField;

    ModifyAccountCallback(TagSelectActivity activity, boolean updateFirstField, UserInfo accountInfo, ModifyAccountRequest.ModifyAccountParam modifyParams,
                          boolean updateSecondField, boolean updateThirdField, boolean updateFourthField, int tagCount) {
        this.activity = activity;

        this.updateFirstField = updateFirstField;
        this.accountInfo = accountInfo;
        this.modifyParams = modifyParams;

        this.updateSecondField = updateSecondField;
        this.updateThirdField = updateThirdField;
        this.updateFourthField = updateFourthField;
        this.tagCount = tagCount;
    }

    @Override
    public void onSuccess(int httpCode, BaseRequest.BaseResponse<EmptyResult> response) {
        // httpCode is not checked here; only resultCode 0 counts as success.
        if (response.resultCode == 0) {
            Logger.log(TagSelectActivity.TAG, "modifyAccount success!");

            if (updateFirstField) {
                accountInfo.avatarUrl = modifyParams.headUrl;
            }

            if (updateSecondField) {
                accountInfo.nickname = modifyParams.nickname;
            }

            if (updateThirdField) {
                accountInfo.genderCode = modifyParams.sex;
            }

            if (updateFourthField) {
                accountInfo.birthday = modifyParams.birthday;
            }

            // Saving reuses the session id and token already held, so only the account data
            // changes. The state and cache updates follow before notifyAccountChanged, so
            // listeners see the saved values.
            AccountManager.getInstance().saveAccount(accountInfo, AccountManager.getInstance().getSessionId(), AccountManager.getInstance().getSessionToken());
            AccountManager.getInstance().accountState = 1;
            ProfileCache.setProfileComplete(AppContext.getContext(), accountInfo.userId, true);
            AccountManager.getInstance().notifyAccountChanged();

            activity.finishModify(true);

            EventReporter.onEventTagSelectNum(tagCount);

        } else {
            Logger.log(TagSelectActivity.TAG, "modifyAccount failed! rtn = " + response.resultCode);
            activity.finishModify(false);
        }
    }

    @Override
    public void onFailure(int httpCode) {
        Logger.log(TagSelectActivity.TAG, "modifyAccount failed!");
        activity.finishModify(false);
    }
}
