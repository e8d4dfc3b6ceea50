/*
 * Listens for login, logout and client-config events, and on each works out which user and broker
 * the push client should be connected to. It then queues the matching start or stop on a
 * single-thread executor, so these calls run in order and off the caller's thread. mTarget holds
 * the last connection asked for, so an event that changes nothing queues no work. A failed start
 * or stop clears it, so the next event tries again. Payloads go to CloudMessageHandler, which
 * calls onMessage back with private chat messages.
 */
package com.quavovan.app.message;

import android.content.Context;

import com.quavovan.app.data.entity.live.MqConfigEntity;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.event.ClientConfigUpdateEvent;
import com.quavovan.app.event.LoginEvent;
import com.quavovan.app.event.LogoutEvent;
import com.quavovan.app.log.Logger;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.message.entity.PrivateChatMsg;
import com.quavovan.app.message.impl.CloudMessageListenerDefaultImpl;
import com.quavovan.app.presentation.presenter.PrivateChatPresenter;
import com.quavovan.push.PushClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

/**
 * Keeps the push client connected for the logged-in user, to the broker the client config names,
 * and hands each payload to {@link CloudMessageHandler}; stores the private messages it brings.
 */
public class PushController extends CloudMessageListenerDefaultImpl {
    private static final String LOG_TAG = "[PushController] ";

    /**
     * Only the instance from the latest init is registered for events and messages.
     */
    private static PushController sInstance;

    private final Context mContext;
    private final PushClient mPushClient = new PushClient();
    /**
     * One worker thread: start and stop run one at a time, in the order update queued them, and
     * never on the caller's thread.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /** "uid@broker" of the connection asked for, null while none. */
    private String mTarget;

    private PushController(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Called once by the application: connects now when logged in, then follows login, logout and config changes. */
    public static synchronized void init(Context context) {
        // A repeated init detaches the old instance and queues its client's stop on the old
        // executor, behind any connect already queued there.
        if (sInstance != null) {
            EventBus.getDefault().unregister(sInstance);
            CloudMessageHandler.getInstance().removeListener(sInstance);
            final PushClient oldClient = sInstance.mPushClient;
            sInstance.mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    oldClient.stop();
                }
            });
        }
        sInstance = new PushController(context);
        EventBus.getDefault().register(sInstance);
        CloudMessageHandler.getInstance().addListener(sInstance);
        // Connects at once if a user is already logged in.
        sInstance.update();
    }

    private synchronized void update() {
        final long uid = AuthManager.getLoginedUserUid(mContext);
        // A uid of 0 or less means nobody is logged in, so there is no config and the client is
        // stopped.
        MqConfigEntity config = uid > 0 ? LogicFactory.getApiLogic(mContext).getClientConfig().pushMqConfig : null;
        final String broker = config == null || config.host == null ? null : "tcp://" + config.host + ":" + config.port;
        final String target = broker == null ? null : uid + "@" + broker;
        // Nothing is queued when the wanted connection equals the last one asked for, including
        // when both are null.
        if (target == null ? mTarget == null : target.equals(mTarget)) {
            return;
        }
        // Set before the queued work runs, so events that arrive in the meantime are compared
        // against it.
        mTarget = target;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (broker == null) {
                        mPushClient.stop();
                    } else {
                        mPushClient.start(broker, uid, new PushClient.Listener() {
                            @Override
                            public void onMessage(String payload) {
                                CloudMessageHandler.getInstance().handleMessage(payload);
                            }
                        });
                    }
                } catch (Exception e) {
                    Logger.e(LOG_TAG, "push connect failed", e);
                    synchronized (PushController.this) {
                        // Cleared only if no newer target was asked for in the meantime, so the
                        // next event retries this one.
                        if (target != null && target.equals(mTarget)) {
                            mTarget = null;
                        }
                    }
                }
            }
        });
    }

    public void onEvent(LoginEvent event) {
        update();
    }

    public void onEvent(LogoutEvent event) {
        update();
    }

    public void onEvent(ClientConfigUpdateEvent event) {
        update();
    }

    @Override
    public void onMessage(PrivateChatMsg msg) {
        // A message is stored only when its sender uid is positive and a user is logged in.
        if (msg.senderUid > 0 && AuthManager.getLoginedUserUid(mContext) > 0) {
            PrivateChatPresenter.saveReceivedChatMessage(msg);
        }
    }
}
