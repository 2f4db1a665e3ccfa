/*
 * Delayed runnable from MqttHelper.restartWith that connects clients for the helper's config list
 * as it stands when the task runs.
 */
package com.cynotro.pingo.backstage.publish;

class StartConnectionTask implements Runnable {

    final MqttHelper helper;

    StartConnectionTask(MqttHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.connectClients();
    }
}
