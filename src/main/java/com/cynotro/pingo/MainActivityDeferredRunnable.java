/*
 * Runnable wrapper that lets the activity's showOperationIfNeeded call be passed to anything that
 * runs a Runnable.
 */
package com.cynotro.pingo;

class MainActivityDeferredRunnable implements Runnable {

    final MainActivity activity;

    MainActivityDeferredRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showOperationIfNeeded();
    }
}
