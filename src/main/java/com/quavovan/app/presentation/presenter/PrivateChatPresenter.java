/*
 * Runs a one-to-one chat. Static helpers read and write the local conversation, message and user
 * tables. The instance sends text and media through RestClient, checks and sets the follow state
 * through UserLogic, and pages stored history back to IPrivateChatView. Pushed messages enter
 * through saveReceivedChatMessage, which stores the row, updates the conversation's tips and
 * unread count, then posts ChatMessageEvent. Media goes in two steps:
 * createLocalChatMessageByMediaFile builds a STATUS_SENDING row on the local file, and once that
 * row is saved, sendMedia finds it by its local id and marks it sent or failed.
 */
package com.quavovan.app.presentation.presenter;

import com.quavovan.app.MyApplication;
import com.quavovan.app.data.db.po.ChatMessage;
import com.quavovan.app.data.db.po.Conversation;
import com.quavovan.app.data.db.po.User;
import com.quavovan.app.data.entity.MessageResultEntity;
import com.quavovan.app.data.entity.UserFollowResultEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.data.net.req.MessageResourceParams;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.event.ChatMessageEvent;
import com.quavovan.app.event.RefreshConversationEvent;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.message.entity.PrivateChatMsg;
import com.quavovan.app.model.MediaFile;
import com.quavovan.app.view.IPrivateChatView;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * 私聊 view逻辑接口. The history lives in the local tables (Conversation, ChatMessage, User); the
 * statics below read and write them, the instance sends messages and follows the other user.
 */
public class PrivateChatPresenter extends SafePresenter {
    /**
     * Content type codes, stored in ChatMessage.contentType and sent as the request's type.
     * genPrivateChatMsgTips reads a null type as text, and any code other than text, image or
     * video as audio.
     */
    public static final int CONTENT_TYPE_TEXT = 1;
    public static final int CONTENT_TYPE_IMAGE = 2;
    public static final int CONTENT_TYPE_AUDIO = 3;
    public static final int CONTENT_TYPE_VIDEO = 4;

    /**
     * Message states. SENDING is set only by createLocalChatMessageByMediaFile, SENT after a
     * server reply or on a received or locally saved message, and FAILED only by sendMedia's error
     * path.
     */
    public static final int STATUS_SENT = 0;
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_FAILED = 2;

    /**
     * unlock price of a free message
     */
    private static final int PRICE_FREE = -1;

    /**
     * Receives every result and error from the callbacks below.
     */
    private IPrivateChatView mViewCallback;
    private UserLogic mUserLogic;

    /**
     * SafePresenter's constructor runs first and sets mAppContext, so LogicFactory already gets a
     * context here.
     */
    public PrivateChatPresenter(IPrivateChatView viewCallback) {
        mViewCallback = viewCallback;
        mUserLogic = LogicFactory.getUserLogic(mAppContext);
    }

    /**
     * Read fresh on each call, so every helper uses whoever is logged in at that moment.
     */
    private static long getLocalUid() {
        return AuthManager.getLoginedUserUid(MyApplication.getContext());
    }

    // ---------------- local storage ----------------

    /**
     * The conversation by its id, else the logged-in user's conversation with otherUid.
     */
    public static Conversation getConversation(long conversationId, long otherUid) {
        // An id of 0 or less skips the id lookup. saveLocalChatMessage and saveReceivedChatMessage
        // pass 0 to go straight to the otherUid lookup.
        Conversation conversation = conversationId > 0
                ? RepositoryFactory.createConversationRepository().get(conversationId) : null;
        // Also taken when a positive id matches no row. The result can still be null, and the
        // callers then create the conversation.
        if (conversation == null) {
            conversation = RepositoryFactory.createConversationRepository().getByOtherUid(getLocalUid(), otherUid);
        }
        return conversation;
    }

    /**
     * The returned object is used right away for getId(), so the save must leave its id set.
     */
    public static Conversation createAndSaveConversation(long otherUid, String otherNickName, String otherAvatarUrl) {
        Conversation conversation = new Conversation();
        conversation.setLocalUid(getLocalUid());
        conversation.setOtherUid(otherUid);
        conversation.setOtherNickName(otherNickName);
        conversation.setOtherAvatarUrl(otherAvatarUrl);
        // Starts at 0 so that saveReceivedChatMessage's increment counts from there.
        conversation.setUnreadCount(0);
        conversation.setLastUpdateTime(System.currentTimeMillis());
        saveConversation(conversation);
        return conversation;
    }

    public static void saveConversation(Conversation conversation) {
        // A conversation whose id already exists overwrites that row, which is how the save
        // methods update lastMsgId, tips and unread count.
        RepositoryFactory.createConversationRepository().insertOrReplace(conversation);
    }

    public static User getUser(long uid) {
        return RepositoryFactory.createUserRepository().get(uid);
    }

    public static void saveUser(User user) {
        RepositoryFactory.createUserRepository().insertOrReplace(user);
    }

    /**
     * Looks up by the local row id, the value sendMedia receives as localMsgId.
     * getChatMessageByMsgId looks up by the server's msgId instead.
     */
    public static ChatMessage getChatMessageById(Long id) {
        return RepositoryFactory.createChatMessageRepository().get(id);
    }

    public static ChatMessage getChatMessageByMsgId(Long msgId) {
        // A null msgId returns null, so a message without a server id is never taken as a
        // duplicate.
        return msgId == null ? null : RepositoryFactory.createChatMessageRepository().getByMsgId(msgId);
    }

    /**
     * Stores the message; a new one gets its local id.
     */
    public static void saveChatMessage(ChatMessage message) {
        // sendMedia saves the same object again after the reply, so the row with that local id is
        // overwritten rather than added twice.
        RepositoryFactory.createChatMessageRepository().insertOrReplace(message);
    }

    /**
     * A local message for a picked or recorded file, waiting for its upload; its resourceUrl is
     * the local path until the upload is done. Null without a file.
     */
    public static ChatMessage createLocalChatMessageByMediaFile(MediaFile mediaFile, long conversationId, Long localUid, int unlockPrice) {
        // A null file, a null path or an empty path gives null and builds no message.
        if (mediaFile == null || mediaFile.getPath() == null || mediaFile.getPath().isEmpty()) {
            return null;
        }
        ChatMessage message = new ChatMessage();
        message.conversationId = conversationId;
        message.localUid = localUid;
        message.senderUid = localUid;
        // Type 0 maps to image and 1 to video; every other type becomes audio.
        message.contentType = mediaFile.getType() == 0 ? CONTENT_TYPE_IMAGE
                : mediaFile.getType() == 1 ? CONTENT_TYPE_VIDEO : CONTENT_TYPE_AUDIO;
        // This stays the local path until sendMedia replaces it with params.resourceUrl.
        message.resourceUrl = mediaFile.getPath();
        message.coverUrl = mediaFile.getCover();
        message.resourceWidth = mediaFile.getWidth();
        message.resourceHeight = mediaFile.getHeight();
        message.resourceDuration = mediaFile.getDuration();
        message.unlockPrice = unlockPrice;
        // msgId is left unset until the server answers.
        message.status = STATUS_SENDING;
        message.createTime = System.currentTimeMillis();
        return message;
    }

    /**
     * Stores a message the user sent elsewhere (a thanks) into the conversation with otherUid,
     * creating the conversation when needed.
     */
    public static void saveLocalChatMessage(ChatMessage message, long otherUid, String otherNickName, String otherAvatarUrl) {
        // Passing 0 goes straight to the lookup by otherUid.
        Conversation conversation = getConversation(0, otherUid);
        if (conversation == null) {
            conversation = createAndSaveConversation(otherUid, otherNickName, otherAvatarUrl);
        }
        // This relies on the conversation having an id, including one just created by
        // createAndSaveConversation.
        message.conversationId = conversation.getId();
        // These overwrite whatever status and time the caller set on the message.
        message.status = STATUS_SENT;
        message.createTime = System.currentTimeMillis();
        saveChatMessage(message);
        // The message must be saved before this line, because the save gives a new message the
        // local id stored as lastMsgId.
        conversation.setLastMsgId(message.getId());
        // The sender is normally the local user here, so fromOther is false and the tip never
        // shows the paid label.
        conversation.setLastMsgTips(genPrivateChatMsgTips(message, message.content, message.senderUid, message.localUid));
        conversation.setLastUpdateTime(message.createTime);
        saveConversation(conversation);
        // The unread count is left alone here, and the event is RefreshConversationEvent rather
        // than ChatMessageEvent.
        EventBus.getDefault().post(new RefreshConversationEvent(conversation));
    }

    /**
     * Stores a message pushed by another user into the conversation with the sender (created when
     * needed, one more unread) and posts {@link ChatMessageEvent}; a message already stored is skipped.
     */
    public static void saveReceivedChatMessage(PrivateChatMsg msg) {
        // The same push delivered twice stores only one row, and the second delivery posts no
        // event.
        if (getChatMessageByMsgId(msg.msgId) != null) {
            return;
        }
        Conversation conversation = getConversation(0, msg.senderUid);
        if (conversation == null) {
            conversation = createAndSaveConversation(msg.senderUid, msg.senderNickName, msg.senderAvatarUrl);
        }
        // A null local id lets the save assign one. The receiver is the current user, and
        // createTime is the sender's time, not now.
        ChatMessage message = new ChatMessage(null, msg.msgId, conversation.getId(), getLocalUid(), msg.senderUid,
                msg.contentType, msg.content, msg.resourceUrl, msg.coverUrl, msg.resourceWidth, msg.resourceHeight,
                msg.resourceDuration, msg.unlockPrice, STATUS_SENT, msg.createTime);
        saveChatMessage(message);
        conversation.setLastMsgId(message.getId());
        conversation.setLastMsgTips(genPrivateChatMsgTips(message, message.content, message.senderUid, message.localUid));
        conversation.setLastUpdateTime(msg.createTime);
        // A null count is read as 0. For example, null becomes 1 and 2 becomes 3.
        conversation.setUnreadCount((conversation.unreadCount == null ? 0 : conversation.unreadCount) + 1);
        saveConversation(conversation);
        // Posted only after both saves, so listeners get a stored row that already has its local
        // id.
        EventBus.getDefault().post(new ChatMessageEvent(message, msg.senderUid));
    }

    /**
     * The line a conversation shows for its last message: the text, or a label for media, marked
     * as locked when it came from the other user with a price.
     */
    public static String genPrivateChatMsgTips(ChatMessage message, String content, Long senderUid, Long localUid) {
        // A null content type is treated as text.
        int type = message.contentType == null ? CONTENT_TYPE_TEXT : message.contentType;
        if (type == CONTENT_TYPE_TEXT) {
            // Null text gives an empty string rather than "null".
            return content == null ? "" : content;
        }
        // Any type other than image or video is labelled 语音, including unknown codes.
        String label = type == CONTENT_TYPE_IMAGE ? "图片" : type == CONTENT_TYPE_VIDEO ? "视频" : "语音";
        // A null senderUid counts as not from the other user. Long.equals compares the values.
        boolean fromOther = senderUid != null && !senderUid.equals(localUid);
        // Only a price above 0 locks, so PRICE_FREE (-1) and 0 do not. An image from the other
        // user priced 5 gives "[付费图片]"; the same image sent by the local user gives "[图片]".
        boolean locked = message.unlockPrice != null && message.unlockPrice > 0;
        return fromOther && locked ? "[付费" + label + "]" : "[" + label + "]";
    }

    /**
     * 刚刚, N分钟前, N小时前, 昨天 HH:mm, then MM-dd, or yyyy-MM-dd before this year.
     */
    public static String getRelativiTime(long time) {
        // A time in the future makes diff negative, which falls into "刚刚".
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Integer division rounds down. For example, 150000 ms gives "2分钟前".
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        // A day-of-year difference only means something inside one year, which is why every use
        // also checks sameYear.
        int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (sameYear && dayDiff == 0) {
            // Reached only on the same calendar day and at least an hour ago. For example, 3 h 10
            // min gives "3小时前".
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        // A time from yesterday gives 昨天 and the clock time, and two or more days ago gives MM-dd.
        // Dec 31 seen on Jan 1 gives yyyy-MM-dd, because the years differ.
        String pattern = sameYear && dayDiff == 1 ? "昨天 HH:mm" : sameYear ? "MM-dd" : "yyyy-MM-dd";
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    // ---------------- requests ----------------

    /**
     * Shows the follow button when the user does not follow otherUid yet.
     */
    public void executeGetFollowStatus(long otherUid) {
        mUserLogic.isFollowedUser(otherUid, new LogicCallback<Boolean>() {
            @Override
            public void onFinish(Boolean followed) {
                // Both false and null show the unfollow view.
                if (!Boolean.TRUE.equals(followed)) {
                    mViewCallback.showUnFollowView();
                }
            }

            // Errors are ignored, so the follow button stays hidden when the check fails.
            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    public void executeFollowUser(long otherUid) {
        // true requests a follow.
        mUserLogic.updateFollowStatus(otherUid, true, new LogicCallback<UserFollowResultEntity>() {
            @Override
            public void onFinish(UserFollowResultEntity data) {
                mViewCallback.showFollowSuccessView();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mViewCallback.showError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Page {@code page} (from 1, the newest) of the stored history, oldest first within the page.
     */
    public void executeGetChatMessageList(final long conversationId, final int page, final int size, final boolean clearBefore) {
        // fromCallable runs the query only when the subscription runs, not at this call.
        addSubscription(Observable.fromCallable(new Callable<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> call() {
                List<ChatMessage> list = RepositoryFactory.createChatMessageRepository().getList(conversationId, page, size);
                // Reverses the list the repository returned, in place, to give the oldest-first
                // order within the page.
                Collections.reverse(list);
                return list;
            }
        }), new LogicCallback<List<ChatMessage>>() {
            @Override
            public void onFinish(List<ChatMessage> list) {
                // clearBefore is passed to the view unchanged.
                mViewCallback.showMessageList(list, clearBefore);
                // A short page marks the end. With size 20, a page of 13 rows calls showNoMore. A
                // last page of exactly 20 rows does not, so one more load comes back empty before
                // the end is shown.
                if (list.size() < size) {
                    mViewCallback.showNoMore();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mViewCallback.showError(errorCode, errorMessage);
            }
        });
    }

    public void executeSendText(final long conversationId, long otherUid, final String text) {
        // Text is always sent free and without resource params. Nothing is stored before the
        // server accepts it, so a failed text leaves no row.
        addSubscription(RestClient.getInstance(mAppContext).sendMessage(otherUid, text, CONTENT_TYPE_TEXT, PRICE_FREE, null),
                new LogicCallback<MessageResultEntity>() {
                    @Override
                    public void onFinish(MessageResultEntity result) {
                        // Built only after the reply, so createTime is the time of the reply and
                        // the save assigns the local id.
                        ChatMessage message = new ChatMessage();
                        message.conversationId = conversationId;
                        message.localUid = getLocalUid();
                        message.senderUid = message.localUid;
                        message.contentType = CONTENT_TYPE_TEXT;
                        message.content = text;
                        message.msgId = result.msgId;
                        message.status = STATUS_SENT;
                        message.createTime = System.currentTimeMillis();
                        saveChatMessage(message);
                        // coinTips from the reply is passed on to the view as is.
                        mViewCallback.onSendMessageSuccess(message, result.coinTips);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // Both the error and the failed send go to the view.
                        mViewCallback.showError(errorCode, errorMessage);
                        mViewCallback.onSendMessageFail();
                    }
                });
    }

    /**
     * The three executeSend methods for media differ only in the content type they pass to
     * sendMedia.
     */
    public void executeSendImg(long otherUid, String content, int unlockPrice, MessageResourceParams params, Long localMsgId) {
        sendMedia(otherUid, content, CONTENT_TYPE_IMAGE, unlockPrice, params, localMsgId);
    }

    public void executeSendVideo(long otherUid, String content, int unlockPrice, MessageResourceParams params, Long localMsgId) {
        sendMedia(otherUid, content, CONTENT_TYPE_VIDEO, unlockPrice, params, localMsgId);
    }

    public void executeSendAudio(long otherUid, String content, int unlockPrice, MessageResourceParams params, Long localMsgId) {
        sendMedia(otherUid, content, CONTENT_TYPE_AUDIO, unlockPrice, params, localMsgId);
    }

    /**
     * Sends an uploaded file; the local message localMsgId then takes the server's msgId and the
     * uploaded URL, or is marked failed.
     */
    private void sendMedia(long otherUid, String content, final int contentType, int unlockPrice,
                           final MessageResourceParams params, final Long localMsgId) {
        addSubscription(RestClient.getInstance(mAppContext).sendMessage(otherUid, content, contentType, unlockPrice, params),
                new LogicCallback<MessageResultEntity>() {
                    @Override
                    public void onFinish(MessageResultEntity result) {
                        // The row is read again by localMsgId. If no row has that id, the reply is
                        // dropped and the view gets no callback.
                        ChatMessage message = getChatMessageById(localMsgId);
                        if (message == null) {
                            return;
                        }
                        message.msgId = result.msgId;
                        // Replaces the local path with the uploaded URLs from params, so params
                        // must carry them.
                        message.resourceUrl = params.resourceUrl;
                        message.coverUrl = params.coverUrl;
                        message.status = STATUS_SENT;
                        saveChatMessage(message);
                        // Picks the view callback by content type. Any type besides image and
                        // video goes to onSendAudio.
                        if (contentType == CONTENT_TYPE_IMAGE) {
                            mViewCallback.onSendImg(message);
                        } else if (contentType == CONTENT_TYPE_VIDEO) {
                            mViewCallback.onSendVideo(message);
                        } else {
                            mViewCallback.onSendAudio(message);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // The row keeps its local path and becomes FAILED. The error is shown even
                        // when no row is found.
                        ChatMessage message = getChatMessageById(localMsgId);
                        if (message != null) {
                            message.status = STATUS_FAILED;
                            saveChatMessage(message);
                        }
                        mViewCallback.showError(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void stop() {
        // super.stop disposes this presenter's own requests, and the next line releases
        // UserLogic's.
        super.stop();
        mUserLogic.unsubscribe();
    }
}
