/*
 * Response handler for the mobile login request that SendSmsCodeListener starts. Both outcomes
 * first dismiss the loading dialog. On success the result code is reported to EventReporter. Code
 * 0 stores the session and the user flags in AccountManager, marks the profile complete and moves
 * the LoginActivity on. Codes 1 to 5 each show their own error toast, and any other code does
 * nothing further.
 */
package com.cynotro.pingo;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.view.LoadingDialog;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.MobileLoginApi;
import com.cynotro.pingo.cache.flags.ProfileCache;

class SendSmsCodeCallback implements ResponseListener<MobileLoginApi.MobileLoginResult> {

    final SendSmsCodeListener listener;

    SendSmsCodeCallback(SendSmsCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<MobileLoginApi.MobileLoginResult> response) {
        // The dialog is dismissed before anything else so that the spinner clears whatever the
        // result code is.
        LoadingDialog.dismiss();
        EventReporter.reportUserLogin(EventReporter.mobileName, response.resultCode);

        switch (response.resultCode) {
            case 0:
                AccountManager.getInstance().saveLoginInfo(response.data.userInfo, response.data.sessionId, response.data.sessionToken);
                AccountManager.getInstance().firstLogin = response.data.firstLogin;
                AccountManager.getInstance().isIntegrated = response.data.isIntegrated;

                // The profile is flagged complete only if saveLoginInfo left the account logged
                // in; the uid comes from the returned userInfo.
                if (AccountManager.getInstance().isLogin()) {
                    ProfileCache.setProfileComplete(AppContext.getContext(), response.data.userInfo.uid, true);
                }

                // enterMainOrProfile runs before the register event is reported, and both are
                // reached through the listener's activity.
                listener.activity.enterMainOrProfile();
                listener.activity.reportUserRegister(EventReporter.RegisterPlatform.MOBILE);
                break;
            case 1:
                ToastUtils.show(R.string.account_mobile_err_1);
                break;
            case 2:
                ToastUtils.show(R.string.account_mobile_err_2);
                break;
            case 3:
                ToastUtils.show(R.string.account_mobile_err_3);
                break;
            case 4:
                ToastUtils.show(R.string.account_mobile_err_4);
                break;
            case 5:
                ToastUtils.show(R.string.account_mobile_err_5);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int statusCode) {
        // A network failure only clears the loading dialog; no toast is shown and no event is
        // reported.
        LoadingDialog.dismiss();
    }
}
