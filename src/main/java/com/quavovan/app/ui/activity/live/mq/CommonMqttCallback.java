/*
 * Base MQTT callback that only logs. It logs a lost connection, the topic and payload of each
 * arriving message, and each completed delivery with its message id. MqttManager passes a
 * LiveMqttCallback where this type is expected.
 */
package com.quavovan.app.ui.activity.live.mq;

import com.quavovan.app.log.Logger;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class CommonMqttCallback
        implements MqttCallback {

    private static final String LOG_TAG = "[CommonMqttCallback] ";

    public void init(MqttClient mqttClient, MqttConnectOptions connOpts) {

    }

    @Override
    public void connectionLost(Throwable cause) {

        Logger.dl(LOG_TAG, "mqtt connection lost");
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws
            Exception {

        // The payload bytes are turned into text with the platform's default charset.
        Logger.dl(LOG_TAG, "messageArrived:" + topic + "------" + new String(message.getPayload()));

    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

        Logger.dl(LOG_TAG, "deliveryComplete:" + token.getMessageId());
    }
}
