/*
 * A single process-wide instance holds a copy-on-write list of listeners. handleMessage parses on
 * the caller's thread, then dispatches at once if it is already on the main thread, or else posts
 * to a main-looper Handler. The type number does two jobs: it indexes MESSAGE_CLASSES to choose
 * the class that fastjson binds the data object to, and it selects the case in deliver that casts
 * the result and calls the matching listener overload. Adding a type therefore needs a constant,
 * an array entry at that index, a case in deliver and an overload in CloudMessageListener, all
 * four in agreement.
 */
package com.quavovan.app.message;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavovan.app.log.Logger;
import com.quavovan.app.message.entity.CallInviteMsg;
import com.quavovan.app.message.entity.ChatInviteMsg;
import com.quavovan.app.message.entity.ChatJoinMsg;
import com.quavovan.app.message.entity.ChatRobMsg;
import com.quavovan.app.message.entity.ChatStatusMsg;
import com.quavovan.app.message.entity.FeedNewMsg;
import com.quavovan.app.message.entity.GiftDonateMsg;
import com.quavovan.app.message.entity.InCallMsg;
import com.quavovan.app.message.entity.LevelUpgradeMsg;
import com.quavovan.app.message.entity.LiveMemberInviteMsg;
import com.quavovan.app.message.entity.LogUploadMsg;
import com.quavovan.app.message.entity.MatchRankMsg;
import com.quavovan.app.message.entity.MpDonateMsg;
import com.quavovan.app.message.entity.MusicDownloadMsg;
import com.quavovan.app.message.entity.NewerProcessMsg;
import com.quavovan.app.message.entity.NotifyMercyMsg;
import com.quavovan.app.message.entity.PrivateChatMsg;
import com.quavovan.app.message.entity.SysRingMsg;
import com.quavovan.app.message.entity.TaskRewardableMsg;
import com.quavovan.app.message.entity.live.LiveBaseMsg;
import com.quavovan.app.message.entity.live.LiveInviteDeputyMsg;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/**
 * Turns a pushed cloud message into its message.entity type and hands it, on the main thread,
 * to every registered listener. Messages other than live room ones are also posted on EventBus,
 * where some screens subscribe to them (LevelUpgradeMsg, MusicDownloadMsg).
 * <p>
 * Payload, JSON text: {@code {"type": <int>, "data": {<fields of the message class>}}}.
 * A missing data object gives a message with default fields; an unknown type is dropped.
 * <pre>
 * type message               type message
 *  1 CallInviteMsg         11 LogUploadMsg
 *  2 ChatInviteMsg         12 MatchRankMsg
 *  3 ChatJoinMsg           13 MpDonateMsg
 *  4 ChatRobMsg            14 MusicDownloadMsg
 *  5 ChatStatusMsg         15 NewerProcessMsg
 *  6 FeedNewMsg            16 NotifyMercyMsg
 *  7 GiftDonateMsg         17 PrivateChatMsg
 *  8 InCallMsg             18 SysRingMsg
 *  9 LevelUpgradeMsg       19 TaskRewardableMsg
 * 10 LiveMemberInviteMsg   20 LiveInviteDeputyMsg
 * </pre>
 */
public class CloudMessageHandler {

    private static final String LOG_TAG = "[CloudMessageHandler] ";

    /**
     * Each value equals the index of its class in MESSAGE_CLASSES and is a case label in deliver.
     */
    public static final int TYPE_CALL_INVITE = 1;
    public static final int TYPE_CHAT_INVITE = 2;
    public static final int TYPE_CHAT_JOIN = 3;
    public static final int TYPE_CHAT_ROB = 4;
    public static final int TYPE_CHAT_STATUS = 5;
    public static final int TYPE_FEED_NEW = 6;
    public static final int TYPE_GIFT_DONATE = 7;
    public static final int TYPE_IN_CALL = 8;
    public static final int TYPE_LEVEL_UPGRADE = 9;
    public static final int TYPE_LIVE_MEMBER_INVITE = 10;
    public static final int TYPE_LOG_UPLOAD = 11;
    public static final int TYPE_MATCH_RANK = 12;
    public static final int TYPE_MP_DONATE = 13;
    public static final int TYPE_MUSIC_DOWNLOAD = 14;
    public static final int TYPE_NEWER_PROCESS = 15;
    public static final int TYPE_NOTIFY_MERCY = 16;
    public static final int TYPE_PRIVATE_CHAT = 17;
    public static final int TYPE_SYS_RING = 18;
    public static final int TYPE_TASK_REWARDABLE = 19;
    public static final int TYPE_LIVE_INVITE_DEPUTY = 20;

    /** The message class of each type, indexed by type. */
    private static final Class<?>[] MESSAGE_CLASSES = {
            null,
            CallInviteMsg.class,
            ChatInviteMsg.class,
            ChatJoinMsg.class,
            ChatRobMsg.class,
            ChatStatusMsg.class,
            FeedNewMsg.class,
            GiftDonateMsg.class,
            InCallMsg.class,
            LevelUpgradeMsg.class,
            LiveMemberInviteMsg.class,
            LogUploadMsg.class,
            MatchRankMsg.class,
            MpDonateMsg.class,
            MusicDownloadMsg.class,
            NewerProcessMsg.class,
            NotifyMercyMsg.class,
            PrivateChatMsg.class,
            SysRingMsg.class,
            TaskRewardableMsg.class,
            LiveInviteDeputyMsg.class
    };

    /**
     * volatile so that a thread skipping the lock in getInstance sees a fully built instance.
     */
    private static volatile CloudMessageHandler instance;

    /**
     * Copy-on-write, so dispatch iterates over a snapshot. A listener added or removed from inside
     * onMessage throws no ConcurrentModificationException and takes effect from the next message.
     */
    private final List<CloudMessageListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so posted dispatches run on the main thread whichever thread calls
     * handleMessage.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Checked again inside the lock, so two threads racing here create only one instance.
     */
    public static CloudMessageHandler getInstance() {
        if (instance == null) {
            synchronized (CloudMessageHandler.class) {
                if (instance == null) {
                    instance = new CloudMessageHandler();
                }
            }
        }
        return instance;
    }

    /**
     * A null listener or one already in the list is ignored, so registering twice still delivers
     * each message once.
     */
    public void addListener(CloudMessageListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeListener(CloudMessageListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Parses one pushed payload and dispatches it; returns false when the payload is malformed or
     * of an unknown type. May be called from any thread.
     */
    public boolean handleMessage(String payload) {
        final int type;
        final Object msg;
        try {
            JSONObject json = JSON.parseObject(payload);
            // A missing type reads as 0, which the range check rejects.
            type = json.getIntValue("type");
            // The array has 21 slots, so only 1 to 20 pass; index 0 is null, and 21 or above would
            // overflow the array.
            if (type <= 0 || type >= MESSAGE_CLASSES.length) {
                Logger.d2(LOG_TAG, "[handleMessage] ignore unknown type=" + type);
                return false;
            }
            JSONObject data = json.getJSONObject("data");
            // toJavaObject fills fields by name from the data object; an absent data object gives
            // an instance with default fields.
            msg = (data != null ? data : new JSONObject()).toJavaObject(MESSAGE_CLASSES[type]);
        } catch (Exception e) {
            Logger.d2(LOG_TAG, "[handleMessage] fail to parse payload=" + payload);
            Logger.e(LOG_TAG, e);
            return false;
        }

        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                dispatch(type, msg);
            }
        };
        // On the main thread, listeners run before handleMessage returns. Otherwise true only
        // means the dispatch was queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            mMainHandler.post(dispatch);
        }
        return true;
    }

    private void dispatch(int type, Object msg) {
        for (CloudMessageListener listener : mListeners) {
            // Catching per listener keeps one throwing listener from stopping the rest or the
            // EventBus post.
            try {
                deliver(listener, type, msg);
            } catch (Exception e) {
                Logger.e(LOG_TAG, e);
            }
        }
        // Live room messages reach the room through MQTT; posting them again would repeat them.
        if (!(msg instanceof LiveBaseMsg)) {
            // Posted after all listeners have run. EventBus routes by the object's runtime class,
            // so subscribers must declare the concrete message type.
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * The cast always matches, because msg was built from MESSAGE_CLASSES[type] with the same
     * type. Types outside these cases never get here because of the range check.
     */
    private static void deliver(CloudMessageListener listener, int type, Object msg) {
        // Each cast picks the listener overload at compile time. A type without a case would reach
        // no listener, yet it would still be posted to EventBus.
        switch (type) {
            case TYPE_CALL_INVITE:
                listener.onMessage((CallInviteMsg) msg);
                break;
            case TYPE_CHAT_INVITE:
                listener.onMessage((ChatInviteMsg) msg);
                break;
            case TYPE_CHAT_JOIN:
                listener.onMessage((ChatJoinMsg) msg);
                break;
            case TYPE_CHAT_ROB:
                listener.onMessage((ChatRobMsg) msg);
                break;
            case TYPE_CHAT_STATUS:
                listener.onMessage((ChatStatusMsg) msg);
                break;
            case TYPE_FEED_NEW:
                listener.onMessage((FeedNewMsg) msg);
                break;
            case TYPE_GIFT_DONATE:
                listener.onMessage((GiftDonateMsg) msg);
                break;
            case TYPE_IN_CALL:
                listener.onMessage((InCallMsg) msg);
                break;
            case TYPE_LEVEL_UPGRADE:
                listener.onMessage((LevelUpgradeMsg) msg);
                break;
            case TYPE_LIVE_MEMBER_INVITE:
                listener.onMessage((LiveMemberInviteMsg) msg);
                break;
            case TYPE_LOG_UPLOAD:
                listener.onMessage((LogUploadMsg) msg);
                break;
            case TYPE_MATCH_RANK:
                listener.onMessage((MatchRankMsg) msg);
                break;
            case TYPE_MP_DONATE:
                listener.onMessage((MpDonateMsg) msg);
                break;
            case TYPE_MUSIC_DOWNLOAD:
                listener.onMessage((MusicDownloadMsg) msg);
                break;
            case TYPE_NEWER_PROCESS:
                listener.onMessage((NewerProcessMsg) msg);
                break;
            case TYPE_NOTIFY_MERCY:
                listener.onMessage((NotifyMercyMsg) msg);
                break;
            case TYPE_PRIVATE_CHAT:
                listener.onMessage((PrivateChatMsg) msg);
                break;
            case TYPE_SYS_RING:
                listener.onMessage((SysRingMsg) msg);
                break;
            case TYPE_TASK_REWARDABLE:
                listener.onMessage((TaskRewardableMsg) msg);
                break;
            case TYPE_LIVE_INVITE_DEPUTY:
                listener.onMessage((LiveInviteDeputyMsg) msg);
                break;
        }
    }
}
