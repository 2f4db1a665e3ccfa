/*
 * Runnable that, when run, casts the activity's application to BrotherApplication and calls its
 * restartProcess.
 */
package com.cynotro.pingo;

import com.cynotro.pingo.frame.BrotherApplication;

class AppStartRunnable implements Runnable {

    final MainActivity activity;

    AppStartRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((BrotherApplication) activity.getApplication()).restartProcess();
    }
}
