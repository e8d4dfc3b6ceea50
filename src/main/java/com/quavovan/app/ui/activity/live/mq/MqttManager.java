/*
 * Keeps one MQTT client for the live room, connects it to the configured broker, subscribes it to
 * the room topic, and keeps it that way with three timers. The public subscribeTopic is the entry
 * point: it stores uid and config, builds the client once, connects or subscribes, and starts a
 * 23-second check timer that rebuilds or reconnects when needed. A lost connection starts a
 * 5-second reconnect timer, and a failed subscribe starts a 5-second resubscribe timer; each
 * disposes itself once its goal is met. Incoming live messages are posted to the default EventBus.
 */
package com.quavovan.app.ui.activity.live.mq;

import com.quavovan.app.MyApplication;
import com.quavovan.app.data.entity.live.MqConfigEntity;
import com.quavovan.app.log.Logger;
import com.quavovan.app.message.entity.live.LiveBaseMsg;
import com.quavovan.app.ui.activity.live.controller.LiveMqttCallback;
import com.quavovan.app.util.NetworkUtil;
import com.quavovan.app.util.rx.RxUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttManager {

    private static final String LOG_TAG = "[MqttManager] ";

    private static MqttManager instance;

    public static MqttManager getInstance() {
        if (instance == null) {
            synchronized (MqttManager.class) {
                if (instance == null) {
                    instance = new MqttManager();
                }
            }
        }
        return instance;
    }

    /**
     * Public so that the reconnect tick can read it through getInstance; it stays null until
     * client creation succeeds.
     */
    public MqttClient mqClient = null;
    /**
     * uid and config are written by the public subscribeTopic and reread later by the timers. Each
     * timer field is null while no such timer runs, and the code checks this before starting
     * another.
     */
    private MqConfigEntity config;
    private Long uid;
    private Disposable mqttCheckTimer;
    private Disposable mqttReConnectTimer;
    private Disposable mqttCheckSubscribeTimer;

    public String getLiveTopic(String topic, String subTopic) {
        // For example, topic "room" and subTopic "live" give "room/live/".
        return topic + "/" + subTopic + "/";
    }

    private String getClientId(String groupId, long uid) {
        // For example, groupId "G" and uid 42 give "G@@@mqtt_42".
        return groupId + "@@@" + MqttConstants.CLIENT_ID_PREFIX + uid;
    }

    private MqttClient createTopic(long uid, MqConfigEntity config) throws
            MqttException {

        // The client is built only once, so later calls with a different host, port or group keep
        // the existing client.
        if (mqClient == null) {
            synchronized (MqttManager.class) {
                if (mqClient == null) {
                    Logger.dl(LOG_TAG, "create mqtt client");

                    String groupId = config.groupId;
                    String host = "tcp://" + config.host + ":" + config.port;
                    MemoryPersistence persistence = new MemoryPersistence();

                    String clientId = getClientId(groupId, uid);

                    // MemoryPersistence keeps the client's in-flight message state in memory only.
                    mqClient = new MqttClient(host, clientId, persistence);
                }
            }

        }

        return mqClient;
    }

    private void startMqttCheckTimer() {

        // Started once; later calls to subscribeTopic find the field set and start nothing.
        if (mqttCheckTimer == null) {
            synchronized (MqttManager.class) {
                if (mqttCheckTimer == null) {
                    mqttCheckTimer = RxUtil.createInterval(23L, TimeUnit.SECONDS, new Consumer<Long>() {

                        @Override
                        public void accept(Long aLong) throws Exception {

                            reconnectMqtt(aLong);
                        }

                        public void reconnectMqtt(Long aLong) throws Exception {

                            Logger.dl(LOG_TAG, "mqttCheckTimer aLong=" + aLong);
                            // A null client, for example after creation threw, reruns the full
                            // entry with the stored uid and config; that call does not start a
                            // second check timer.
                            if (mqClient == null) {
                                Logger.dl(LOG_TAG, "mqttCheckTimer recreate");
                                subscribeTopic(uid, config);
                            } else if (!mqClient.isConnected()) {
                                // While the connectionLost timer exists, reconnecting is left to
                                // it, so two loops never connect at the same time.
                                if (mqttReConnectTimer == null) {
                                    Logger.dl(LOG_TAG, "mqttCheckTimer reconnect");
                                    reConnect(mqClient, config, mLiveMqttCallback);
                                }
                            }
                        }
                    });
                }
            }

        }
    }


    /**
     * Stores uid and config for the timers to reuse, then creates the client if needed, either
     * reconnects or subscribes, and starts the check timer.
     */
    public MqttClient subscribeTopic(long uid, MqConfigEntity config) {
        this.uid = uid;
        this.config = config;

        try {
            // If creation throws, mqClient keeps its earlier value (null on the first run), and
            // the check timer started below retries within 23 seconds.
            mqClient = createTopic(this.uid, this.config);
        } catch (MqttException e) {
            Logger.e(LOG_TAG, "MQTT create error", e);
        }

        if (mqClient != null) {
            // A connected client only needs the subscription, because reConnect subscribes by
            // itself after connecting.
            if (!mqClient.isConnected()) {
                reConnect(mqClient, config, mLiveMqttCallback);
            } else {
                subscribeTopic(config);
            }
        }
        startMqttCheckTimer();
        return mqClient;
    }

    /**
     * Success disposes and clears any pending resubscribe timer. On failure a 5-second retry
     * starts only if no retry timer exists, and each tick calls this method again.
     */
    private void subscribeTopic(MqConfigEntity mqConfig) {

        String topic = getLiveTopic(mqConfig.topic, mqConfig.subTopic);
        Logger.dl(LOG_TAG, "MQTT sub top=" + topic);
        try {
            mqClient.subscribe(topic);
            RxUtil.destroyDisposable(mqttCheckSubscribeTimer);
            mqttCheckSubscribeTimer = null;
        } catch (MqttException e) {
            Logger.e(LOG_TAG, "MQTT sub error top=" + topic, e);
            // retry the subscription every 5 seconds while the network is available
            if (mqttCheckSubscribeTimer == null) {
                mqttCheckSubscribeTimer = RxUtil.createInterval(5L, TimeUnit.SECONDS, new Consumer<Long>() {

                    @Override
                    public void accept(Long aLong) throws Exception {

                        onSubscribeRetryTick(aLong);
                    }

                    public void onSubscribeRetryTick(Long aLong) throws Exception {

                        Logger.dl(LOG_TAG, "mqttCheckSubscribeTimer aLong=" + aLong);
                        // With no network the tick does nothing, and the timer keeps running.
                        if (NetworkUtil.isNetWorkAvalible(MyApplication.getContext())) {
                            Logger.dl(LOG_TAG, "mqttCheckSubscribeTimer resub");
                            subscribeTopic(mqConfig);
                        }
                    }
                });
            }
        }
    }

    public void unsubscribeTopic(MqConfigEntity config) {
        String topic = getLiveTopic(config.topic, config.subTopic);
        Logger.dl(LOG_TAG, "MQTT unsub top=" + topic);
        try {
            // An MqttException is logged, and any other exception is swallowed without logging.
            mqClient.unsubscribe(topic);
        } catch (MqttException e) {
            Logger.e(LOG_TAG, "MQTT unsub error top=" + topic, e);
        } catch (Exception e) {

        }
    }

    public MqttClient reConnect(MqttClient mqttClient, MqConfigEntity config, CommonMqttCallback mqttCallback) {

        String groupId = config.groupId;
        String host = "tcp://" + config.host + ":" + config.port;
        String topic = getLiveTopic(config.topic, config.subTopic);
        Logger.dl(LOG_TAG, "MQTT connect top=" + topic);
        try {

            MqttConnectOptions connOpts = new MqttConnectOptions();
            // the password is the groupId signed with the secret key
            String password = MacSignature.macSignature(groupId, MqttConstants.SECRET_KEY);
            connOpts.setUserName(MqttConstants.ACCESS_KEY);
            connOpts.setServerURIs(new String[]{host});
            connOpts.setPassword(password.toCharArray());
            // A clean session keeps no subscriptions on the broker between connections, which is
            // why the topic is subscribed right after every connect; the keep-alive interval is
            // 100 seconds.
            connOpts.setCleanSession(true);
            connOpts.setKeepAliveInterval(100);
            // The callback is set before connect, so a drop or a message is reported from the
            // first moment of the connection.
            mqttClient.setCallback(mqttCallback);
            mqttClient.connect(connOpts);

            subscribeTopic(config);

            Logger.dl(LOG_TAG, "done subscribe!");
        } catch (Exception exception) {
            // After a failed connect the client stays disconnected, and the check timer or the
            // reconnect timer tries again; the client passed in is always returned.
            Logger.e(LOG_TAG, "MQTT connect error top=" + topic, exception);
        }
        return mqttClient;
    }

    private LiveMqttCallback mLiveMqttCallback = new LiveMqttCallback() {

        @Override
        public void connectionLost(Throwable cause) {
            super.connectionLost(cause);
            Logger.e(LOG_TAG, "mqtt connectionLost", cause);
            // try to reconnect every 5 seconds until the client is connected again
            if (mqttReConnectTimer == null || mqttReConnectTimer.isDisposed()) {
                // A disposed timer counts as absent, so a new loop can start after an earlier one
                // has ended.
                mqttReConnectTimer = RxUtil.createInterval(5L, TimeUnit.SECONDS, new Consumer<Long>() {

                    @Override
                    public void accept(Long aLong) throws Exception {

                        onReconnectTick(aLong);
                    }

                    public void onReconnectTick(Long aLong) throws Exception {

                        Logger.dl(LOG_TAG, "mqttReConnectTimer aLong=" + aLong);
                        MqttClient mqttClient = MqttManager.getInstance().mqClient;
                        // The loop stops as soon as any connect attempt has succeeded, and
                        // clearing the field lets the check timer reconnect again later.
                        if (mqttClient.isConnected()) {
                            Logger.dl(LOG_TAG, "mqttReConnectTimer connected");
                            RxUtil.destroyDisposable(mqttReConnectTimer);
                            mqttReConnectTimer = null;
                        } else if (NetworkUtil.isNetWorkAvalible(MyApplication.getContext())) {
                            Logger.dl(LOG_TAG, "mqttReConnectTimer reconnect");
                            // reConnect also resubscribes the topic, so a successful tick restores
                            // both the connection and the subscription.
                            MqttManager.getInstance().reConnect(mqttClient, config, mLiveMqttCallback);
                        }

                    }
                });
            }
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {

            super.messageArrived(topic, message);
        }

        @Override
        public void handleLiveMessage(LiveBaseMsg message) {

            // Each live message is posted to the default EventBus for its subscribers and is not
            // handled further here.
            EventBus.getDefault().post(message);
        }

    };

}
