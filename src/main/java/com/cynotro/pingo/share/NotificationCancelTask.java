/*
 * Runnable that cancels one notification by id through the given NotificationManager when run, so
 * a cancel can be posted or scheduled for later.
 */
package com.cynotro.pingo.share;

import android.app.NotificationManager;

class NotificationCancelTask implements Runnable {
    private final NotificationManager manager;
    private final int notificationId;

    NotificationCancelTask(NotificationManager manager, int notificationId) {
        this.manager = manager;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        manager.cancel(notificationId);
    }
}
