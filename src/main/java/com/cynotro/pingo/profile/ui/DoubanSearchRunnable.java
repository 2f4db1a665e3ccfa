/*
 * Runnable whose only step is to call requestSearch on its DoubanSearchActivity, so a search can
 * be posted or scheduled as a task.
 */
package com.cynotro.pingo.profile.ui;

class DoubanSearchRunnable implements Runnable {
    final DoubanSearchActivity activity;

    DoubanSearchRunnable(DoubanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestSearch();
    }
}
