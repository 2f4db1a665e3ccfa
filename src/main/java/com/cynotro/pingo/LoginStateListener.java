/*
 * Account listener for the main activity. Login, logout and session changes each relaunch the main
 * activity with clear-top from whichever activity is on top. Info changes and syncs are ignored.
 */
package com.cynotro.pingo;

import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.frame.BaseActivity;

class LoginStateListener implements AccountManager.AccountListener {

    final MainActivity activity;

    LoginStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin() {
        MainActivity.launch(BaseActivity.getTopActivity());
    }

    @Override
    public void onLogout() {
        MainActivity.launch(BaseActivity.getTopActivity());
    }

    @Override
    public void onInfoChanged() { }

    @Override
    public void onSessionChanged() {
        MainActivity.launch(BaseActivity.getTopActivity());
    }

    @Override
    public void onInfoSynced() { }

}
