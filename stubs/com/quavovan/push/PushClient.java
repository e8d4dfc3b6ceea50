package com.quavovan.push;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * Stands in for a push SDK: receives the cloud messages the app's server (stand-in) publishes on
 * the MQTT topic push/&lt;uid&gt; and hands each payload, JSON text, to the listener.
 */
public class PushClient {

    public interface Listener {
        void onMessage(String payload);
    }

    private MqttClient client;

    /** Connects to brokerUri (tcp://host:port) and subscribes to the user's topic. */
    public synchronized void start(String brokerUri, long uid, final Listener listener) throws MqttException {
        stop();
        MqttClient c = new MqttClient(brokerUri, "push_" + uid, new MemoryPersistence());
        c.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                listener.onMessage(new String(message.getPayload(), StandardCharsets.UTF_8));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(false);
        options.setAutomaticReconnect(true);
        c.connect(options);
        c.subscribe("push/" + uid, 1);
        client = c;
    }

    public synchronized void stop() {
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
            client.close();
        } catch (MqttException ignored) {
        }
        client = null;
    }

    public synchronized boolean isStarted() {
        return client != null && client.isConnected();
    }
}
