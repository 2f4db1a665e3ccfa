/*
 * Runnable posted by CallbackStub. When the client's handler runs it, it passes the pushed text to
 * BackstageClient.handlePushMessage through the stub's client reference.
 */
package com.cynotro.pingo.backstage.service;

//======================================================
// Mqtt中收到消息后通知前台进行处理
//======================================================
class DeliverMessageTask implements Runnable {
    private final String message;
    final CallbackStub owner;

    DeliverMessageTask(CallbackStub owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.client.handlePushMessage(message);
    }

}
