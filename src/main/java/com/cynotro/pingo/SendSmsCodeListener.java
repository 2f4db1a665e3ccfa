/*
 * Click handler that builds login parameters from the entered phone number, shows a loading dialog
 * and sends the verify-code request with a SendSmsCodeCallback.
 */
package com.cynotro.pingo;

import android.view.View;

import com.cynotro.common.view.LoadingDialog;
import com.cynotro.pingo.api.user.MobileLoginApi;

class SendSmsCodeListener implements View.OnClickListener {

    final LoginActivity activity;

    SendSmsCodeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobileLoginApi.MobileLoginParams params = new MobileLoginApi.MobileLoginParams();
        // The +86 prefix is always added, so the layout must return the number without a country
        // code; for example, 123 becomes +86123.
        params.mobileNum = "+86" + activity.mobileLoginLayout.getPhoneNumber();

        LoadingDialog.show(activity);
        activity.codeLoginLayout.sendVerifyCode(params, new SendSmsCodeCallback(this));
    }
}
