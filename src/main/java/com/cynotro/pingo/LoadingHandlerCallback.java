/*
 * Handler callback for the loading screen. What 0 opens the login screen and finishes the loading
 * activity, and what 1 shows the flash ad. Any other code does nothing but is still reported as
 * handled.
 */
package com.cynotro.pingo;

import android.os.Handler;
import android.os.Message;

class LoadingHandlerCallback implements Handler.Callback {

    final LoadingActivity activity;

    LoadingHandlerCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                LoginActivity.start(this.activity);
                this.activity.finish();
                break;
            }
            case 1: {
                this.activity.showFlashAd();
                break;
            }
        }

        return true;
    }

}
