/*
 * Removes one system-tray notification when run, so a caller can schedule removal by posting it to
 * a Handler with a delay; PostNotifier does this two seconds after showing a notification.
 */
package com.cynotro.pingo.topic.post.publish;

import android.app.NotificationManager;

/**
 * 用于定时延迟机制取消系统通知栏消息
 */
class NotificationCanceler implements Runnable {
    private final NotificationManager notificationManager;
    private final int notificationId;

    NotificationCanceler(NotificationManager notificationManager, int notificationId) {
        this.notificationManager = notificationManager;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        notificationManager.cancel(notificationId);
    }
}
