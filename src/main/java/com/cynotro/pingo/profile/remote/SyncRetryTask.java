/*
 * Starts the next sync once ProfileSyncer's posted retry delay has elapsed.
 */
package com.cynotro.pingo.profile.remote;

class SyncRetryTask implements Runnable {
    @Override
    public void run() {
        ProfileSyncer.sync();
    }
}
