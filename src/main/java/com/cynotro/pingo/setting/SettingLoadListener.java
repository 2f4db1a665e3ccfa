/*
 * Handles the reply to the logout request. Every path dismisses the loading dialog, clears
 * logoutPending and then runs performLogout, so a failed network call still ends in a local
 * logout.
 */
package com.cynotro.pingo.setting;

import com.cynotro.common.view.LoadingDialog;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.base.ResponseListener;

class SettingLoadListener implements ResponseListener<EmptyResult>
{
    final SettingActivity activity;
    
    SettingLoadListener(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int status, BaseRequest.BaseResponse<EmptyResult> response)
    {
        LoadingDialog.dismiss();
        // The pending flag is cleared before performLogout runs, so it no longer blocks a new
        // request by the time the local logout starts.
        this.activity.logoutPending = false;
        
        // The local logout runs whatever the server answered
        if (response.resultCode == 0)
        {
            this.activity.performLogout();
        }
        else
        {
            this.activity.performLogout();
        }
    }

    @Override
    public void onFailure(int status)
    {
        LoadingDialog.dismiss();
        // The failure status is not examined: any failure takes the same path as a success.
        this.activity.logoutPending = false;
        this.activity.performLogout();
    }
}
