/*
 * Runnable queued by BackstageService.scheduleMessage that shows a notification for a parsed push
 * message through NotificationHelper.
 */
package com.cynotro.pingo.backstage.service;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.backstage.log.NotificationHelper;
import com.cynotro.pingo.model.MessageDetail;

//==========================================================
// 消息推送任务
// 判断消息类型，放到通知栏中
//==========================================================
class PushDeliveryTask implements Runnable {
    private final MessageDetail message;
    final BackstageService service;

    PushDeliveryTask(BackstageService service, MessageDetail msgDetail) {
        this.service = service;
        message = msgDetail;
    }

    @Override
    public void run() {
        if (message != null) {
            // Only msgType 1, 2, 3, 5, 6, 100 and 200 produce a notification, and any other type
            // is ignored. Type 100 also reports its message id as a push-reach event.
            switch (message.msgType) {
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                case 200:
                    NotificationHelper.getInstance().showCustomNotification(message);
                    break;
                case 100:
                    NotificationHelper.getInstance().showCustomNotification(message);
                    EventReporter.onEventPushReach(message.msgId);
                    break;
            }
        }
    }
}
