/*
 * A Runnable that asks the shared AccountManager to re-check the login state. MainActivity posts
 * it 20 seconds after each resume.
 */
package com.cynotro.pingo;

import com.cynotro.pingo.account.manager.AccountManager;

class DelayedLogoutTask implements Runnable {

    final MainActivity activity;

    DelayedLogoutTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AccountManager.getInstance().checkLoginState();
    }

}
