/*
 * Each of the five AccountManager.AccountListener callbacks (login, logout, info changed, session
 * changed, info synced) makes the same single call on the settings activity. That activity is held
 * by a strong reference for as long as this listener lives.
 */
package com.cynotro.pingo.setting;

import com.cynotro.pingo.account.manager.AccountManager;

/**
 * Any change of the account refreshes the settings page's new-function alarm.
 */
class AccountStateListener implements AccountManager.AccountListener
{
    final SettingActivity activity;

    AccountStateListener(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLogin()
    {
        activity.updateAlarmState();
    }

    @Override
    public void onLogout()
    {
        activity.updateAlarmState();
    }

    @Override
    public void onInfoChanged()
    {
        activity.updateAlarmState();
    }

    @Override
    public void onSessionChanged()
    {
        activity.updateAlarmState();
    }

    @Override
    public void onInfoSynced()
    {
        activity.updateAlarmState();
    }
}
