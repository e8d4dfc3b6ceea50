/*
 * Access key and secret key for the MQTT broker login, and the prefix placed before the uid in
 * client ids.
 */
package com.quavovan.app.ui.activity.live.mq;

public class MqttConstants {

    public static final String ACCESS_KEY = "YOUR_ACCESS_KEY";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    public static final String CLIENT_ID_PREFIX = "mqtt_";
}
