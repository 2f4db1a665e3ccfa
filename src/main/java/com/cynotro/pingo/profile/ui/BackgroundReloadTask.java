/*
 * Posted after a cancelled background load, this asks the profile layout to load its background
 * again.
 */
package com.cynotro.pingo.profile.ui;

class BackgroundReloadTask implements Runnable {

    final BackgroundImageListener listener;

    BackgroundReloadTask(BackgroundImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.profileLayout.loadBackground();
    }
}
