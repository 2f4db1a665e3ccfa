/*
 * Handles each raw MQTT message for BackstageService and decides how it leaves the service. It
 * parses the text once and lets the service queue a notification wherever the text ends up. If the
 * app process is running and a callback is registered, it passes the raw text to that client
 * callback; otherwise it broadcasts. Each message is finally reported as an analytics event keyed
 * by its notification id.
 */
package com.cynotro.pingo.backstage.service;

import android.os.RemoteException;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.ProcessUtils;
import com.cynotro.common.util.ProcessUtils;
import com.cynotro.pingo.backstage.aidl.IClient;
import com.cynotro.pingo.backstage.log.NotificationIds;
import com.cynotro.pingo.debug.DebugHelper;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.model.MessageDetail;

//====================================================
// 从Mqtt中收到消息之后进行处理
//====================================================
class MqttMessageListener implements BackstageService.MessageListener {
    final BackstageService service;

    MqttMessageListener(BackstageService service) {
        this.service = service;
    }

    @Override
    public void onMessage(String message) {

        DebugHelper.onTraceStart("BackstageService onReceiver:" + message);
        Logger.log("BackstageService", "onReceiver " + ProcessUtils.getProcessName(AppContext.getContext()));
        // May be null for unparseable text; scheduleMessage and the report at the end both receive
        // it as is.
        MessageDetail parsedMessage = service.parseMessage(message);

        // 消息处理，不管前台后台，都要进行一次处理
        service.scheduleMessage(message, parsedMessage);

        // 消息推送到前台

        boolean running = ProcessUtils.isAppRunning(AppContext.getContext(), "com.cynotro.pingo");
        if (!running) {
            // 应用未运行，直接广播
            service.broadcastPush(message);
        } else {
            if (service.callbackRef == null) {
                service.broadcastPush(message);
            } else {
                // The broadcast is the fallback whenever the soft reference was cleared,
                // deliverTopic returned false, or the call threw RemoteException.
                boolean bDeliver = false;
                IClient callback = service.callbackRef.get();
                try {
                    if (callback != null) {
                        bDeliver = callback.deliverTopic(message); // 交给客户端的BackstageClient处理
                    }
                    if (!bDeliver) {
                        service.broadcastPush(message);
                    }
                } catch (RemoteException e) {
                    // 远程调用失败，直接广播
                    service.broadcastPush(message);
                }
            }
        }


        EventReporter.reportMqttMessage("message_receive_from_mqtt", NotificationIds.notificationIdOf(parsedMessage));

    }
}
