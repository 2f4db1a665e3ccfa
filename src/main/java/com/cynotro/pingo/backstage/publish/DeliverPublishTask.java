/*
 * Runnable that MqttClient.dispatchPublish posts to the main-thread handler. It decodes one
 * incoming message, hands it to the client's message listener, and acknowledges it only when the
 * listener returns true.
 */
package com.cynotro.pingo.backstage.publish;

import com.cynotro.common.log.Logger;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;

class DeliverPublishTask implements Runnable {

    final MqttClient client;
    private final Buffer message;
    private final UTF8Buffer topic;
    private final Runnable ackCallback;

    DeliverPublishTask(MqttClient client, Buffer message, UTF8Buffer topic, Runnable ack) {
        this.client = client;
        this.message = message;
        this.topic = topic;
        ackCallback = ack;
    }

    @Override
    public void run() {
        if (client.messageListener != null) {
            // Decodes only the buffer's slice (offset and length) of the backing array, using the
            // platform default charset.
            String text = new String(message.getData(), message.getOffset(), message.getLength());
            Logger.log(
                    MqttClient.TAG,
                    String.format("client %s(%s), doOnPublish, %s, %s", client.clientId, client.index, topic.toString(),
                            text));
            boolean result = client.messageListener.onMessage(topic.toString(), text);
            // A false result, or a missing listener, leaves the message unacknowledged.
            if (result) {
                ackCallback.run();
            }
        }
    }
}
