package com.cynotro.stub.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

/**
 * Stand-in for the app's push server: an MQTT broker on loopback (Moquette), to which the server
 * publishes the messages of json/MessageDetailParser. Each user listens on its own topic; notices
 * go to the topic every client subscribes.
 */
class PushBroker {

    static final String BROADCAST_TOPIC = "pingo/operation/android";

    private final Server server = new Server();
    final int port;

    PushBroker() throws IOException {
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("netty.epoll", "false");
        server.startServer(new MemoryConfig(p));
    }

    static String userTopic(String userId) {
        return "pingo/topic/" + userId;
    }

    String url() {
        return "tcp://127.0.0.1:" + port;
    }

    void publish(String topic, String json) {
        server.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(json, StandardCharsets.UTF_8))
                .build(), "pingo-server");
    }

    void stop() {
        server.stopServer();
    }
}
