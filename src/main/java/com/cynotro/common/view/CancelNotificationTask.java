/*
 * Runnable that cancels one notification by id when it runs; ShareDialog posts it with a delay so
 * a status notification removes itself.
 */
package com.cynotro.common.view;

import android.app.NotificationManager;

class CancelNotificationTask implements Runnable {
    private final NotificationManager manager;
    private final int notificationId;

    CancelNotificationTask(NotificationManager manager, int notificationId) {
        this.manager = manager;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        manager.cancel(notificationId);
    }
}
