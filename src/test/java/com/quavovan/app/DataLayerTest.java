package com.quavovan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quavovan.app.data.db.po.Account;
import com.quavovan.app.data.db.po.ChatMessage;
import com.quavovan.app.data.db.po.Conversation;
import com.quavovan.app.data.db.po.Music;
import com.quavovan.app.data.db.po.RoomInfo;
import com.quavovan.app.data.db.po.SysMessage;
import com.quavovan.app.data.db.po.UserThankRecord;
import com.quavovan.app.data.exception.HttpApiException;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.data.repository.AccountRepository;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.event.TokenInvalidEvent;
import com.quavovan.app.message.CloudMessageHandler;
import com.quavovan.app.message.entity.*;
import com.quavovan.app.message.entity.live.LiveInviteDeputyMsg;
import com.quavovan.app.message.impl.CloudMessageListenerDefaultImpl;
import com.quavovan.app.presentation.presenter.CommonPresenter;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.SplashActivity;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** RestClient against the server stand-in, the GreenDAO repositories, cloud messages. */
public class DataLayerTest extends AppTestBase {

    @Test
    public void restClientUnwrapsDataAndTurnsErrorStatusesIntoApiExceptions() {
        User user = registerAndLogin("secret1");
        RestClient client = RestClient.getInstance(context);
        // blockingFirst waits for the single response, and reading .user shows that the response
        // envelope has already been unwrapped.
        assertEquals(user.nickName, client.userInfo(user.uid).blockingFirst().user.nickName);
        try {
            // No user 987654321 is registered. HttpApiException can be caught here without being
            // declared, so it is unchecked, and blockingFirst rethrows it as it is rather than
            // wrapping it.
            client.userInfo(987654321L).blockingFirst();
            fail("no error for an unknown user");
        } catch (HttpApiException e) {
            assertEquals(-404, e.getApiStatus());
        }
    }

    /**
     * EventBus of this package finds handlers by reflection on public methods named onEvent, which
     * is why the class and the method are public. count tallies how many events were delivered.
     */
    public static class TokenInvalidSubscriber {
        int count;

        public void onEvent(TokenInvalidEvent event) {
            count++;
        }
    }

    @Test
    public void anInvalidTokenIsHandledAsRelogin() {
        User user = registerAndLogin("secret1");
        // The store's monitor is held while the tokens are dropped, so the change does not
        // interleave with other code that locks the same store.
        synchronized (server.store()) {
            server.store().dropTokens(user.uid);
        }
        HttpApiException error = null;
        try {
            RestClient.getInstance(context).getUserInfoByToken().blockingFirst();
        } catch (HttpApiException e) {
            error = e;
        }
        // Once the uid has no tokens, the token lookup fails with status -1003. If the call had
        // succeeded, error would still be null and this line would throw.
        assertEquals(-1003, error.getApiStatus());
        TokenInvalidSubscriber subscriber = new TokenInvalidSubscriber();
        // The subscriber is registered only around the one call and unregistered in finally, so
        // count measures just this handling and the default bus keeps no stale subscriber.
        EventBus.getDefault().register(subscriber);
        try {
            assertTrue(CommonPresenter.checkAndHandleApiException(context, error));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals(1, subscriber.count);
        // The restart is read from the application's shadow, so it was started through the app
        // context and not through an activity.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The flag is tested by masking, because other flags may be set alongside
        // FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Any other status, such as -404, is declined with false, leaving it to the caller.
        assertFalse(CommonPresenter.checkAndHandleApiException(context, new HttpApiException(-404, "x")));

        // The restarted app reaches home once, logged out, instead of failing on the dead token again.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        settle();
        followStartedActivity(splash, HomeActivity.class);
        // A uid of 0 means no one is logged in, so the restart cleared the session instead of
        // keeping the dead token.
        assertEquals(0, AuthManager.getLoginedUserUid(context));
        // Nothing further is queued, so the splash does not start yet another restart.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void repositoriesSaveReplaceAndLoadAcrossReopening() {
        AccountRepository accounts = RepositoryFactory.createAccountRepository();
        Account first = new Account();
        first.setUid(7L);
        first.setNickName("甲");
        // Both accounts use uid 7. The second insertOrReplace replaces the first, so the later
        // read yields "乙".
        accounts.insertOrReplace(first);
        Account second = new Account();
        second.setUid(7L);
        second.setNickName("乙");
        accounts.insertOrReplace(second);
        // The second constructor argument, 50, comes back as recentlyPostId for room 5.
        RepositoryFactory.createRoomInfoRepository().insertOrReplace(new RoomInfo(5L, 50L, null, 1L));
        // This stores a red-point post id for uid 7. The later get(8L) returns a row with a null
        // value rather than null itself.
        RepositoryFactory.createUserInfoRepository().updatePostIdForRedPoint(7L, 70L);
        RepositoryFactory.createConversationRepository().insertOrReplace(new Conversation(null, 7L, 8L, "丙", null, 1L, "早", 100L, 0));
        // Both conversations belong to owner 7. getList(7L) leads with this later one, 丁, while
        // getByOtherUid(7L, 8L) picks 丙's row.
        RepositoryFactory.createConversationRepository().insertOrReplace(new Conversation(null, 7L, 9L, "丁", null, 2L, "晚", 200L, 1));
        for (long i = 1; i <= 3; i++) {
            RepositoryFactory.createChatMessageRepository().insertOrReplace(
                    new ChatMessage(null, i, 1L, 7L, 8L, 1, "m" + i, null, null, 0, 0, 0L, 0, 1, i * 10));
            RepositoryFactory.createSysMessageRepository().insertOrReplace(new SysMessage(i, 7L, "t" + i, "c", null, i));
        }
        RepositoryFactory.createUserThankRecordRepository().insertOrReplace(new UserThankRecord(null, 7L, 3L, 4L, 500L));
        RepositoryFactory.createUserThankRecordRepository().insertOrReplace(new UserThankRecord(null, 7L, 3L, 5L, 100L));
        RepositoryFactory.createMusicRepository().insertOrReplace(new Music(1L, "a", "/sdcard/a.mp3", 1, 1, 1, 1));
        RepositoryFactory.createMusicRepository().insertOrReplace(new Music(2L, "b", null, 1, 1, 0, 2));

        // Initialising again before reading makes every read go through freshly created
        // repositories, which is what the test name's reopening means.
        RepositoryFactory.init(context);
        assertEquals("乙", RepositoryFactory.createAccountRepository().getByUid(7L).getNickName());
        assertEquals(Long.valueOf(50), RepositoryFactory.createRoomInfoRepository().get(5L).getRecentlyPostId());
        assertEquals(Long.valueOf(70), RepositoryFactory.createUserInfoRepository().get(7L).getPostIdForRedPoint());
        assertNull(RepositoryFactory.createUserInfoRepository().get(8L).getPostIdForRedPoint());
        assertEquals("丁", RepositoryFactory.createConversationRepository().getList(7L).get(0).getOtherNickName());
        assertEquals("早", RepositoryFactory.createConversationRepository().getByOtherUid(7L, 8L).getLastMsgTips());
        // With three rows and a page size of 2, page 2 holds one row. That is only true if pages
        // count from 1. The row is m1, so pages run from msgId 3 down.
        List<ChatMessage> page = RepositoryFactory.createChatMessageRepository().getList(1L, 2, 2);
        assertEquals(1, page.size());
        assertEquals("m1", page.get(0).getContent());
        assertEquals("m2", RepositoryFactory.createChatMessageRepository().getByMsgId(2L).getContent());
        // Page 1 of system messages for uid 7 leads with t3, the highest of the three.
        assertEquals("t3", RepositoryFactory.createSysMessageRepository().getList(7L, 1, 2).get(0).getTitle());
        // The bound 200 lies between the two amounts, 500 and 100, and only one of the two records
        // is returned.
        assertEquals(1, RepositoryFactory.createUserThankRecordRepository().getList(3L, 200L).size());
        assertEquals("a", RepositoryFactory.createMusicRepository().loadAllAvailable().get(0).getName());
        // Only one of the two music rows counts as local.
        assertEquals(1, RepositoryFactory.createMusicRepository().loadAllLocal().size());
    }

    /** Records each message with the overload that received it. */
    static class RecordingListener extends CloudMessageListenerDefaultImpl {
        /**
         * Each entry is "overload:runtime class". Equal halves prove that a message reached the
         * overload matching its own class.
         */
        final List<String> got = new ArrayList<>();

        private void got(String overload, Object msg) {
            got.add(overload + ":" + msg.getClass().getSimpleName());
        }

        @Override public void onMessage(CallInviteMsg m) { got("CallInviteMsg", m); }
        @Override public void onMessage(ChatInviteMsg m) { got("ChatInviteMsg", m); }
        @Override public void onMessage(ChatJoinMsg m) { got("ChatJoinMsg", m); }
        @Override public void onMessage(ChatRobMsg m) { got("ChatRobMsg", m); }
        @Override public void onMessage(ChatStatusMsg m) { got("ChatStatusMsg", m); }
        @Override public void onMessage(FeedNewMsg m) { got("FeedNewMsg", m); }
        @Override public void onMessage(GiftDonateMsg m) { got("GiftDonateMsg", m); }
        @Override public void onMessage(InCallMsg m) { got("InCallMsg", m); }
        @Override public void onMessage(LevelUpgradeMsg m) { got("LevelUpgradeMsg", m); }
        @Override public void onMessage(LiveMemberInviteMsg m) { got("LiveMemberInviteMsg", m); }
        @Override public void onMessage(LogUploadMsg m) { got("LogUploadMsg", m); }
        @Override public void onMessage(MatchRankMsg m) { got("MatchRankMsg", m); }
        @Override public void onMessage(MpDonateMsg m) { got("MpDonateMsg", m); }
        @Override public void onMessage(MusicDownloadMsg m) { got("MusicDownloadMsg", m); }
        @Override public void onMessage(NewerProcessMsg m) { got("NewerProcessMsg", m); }
        @Override public void onMessage(NotifyMercyMsg m) { got("NotifyMercyMsg", m); }
        @Override public void onMessage(PrivateChatMsg m) { got("PrivateChatMsg", m); }
        @Override public void onMessage(SysRingMsg m) { got("SysRingMsg", m); }
        @Override public void onMessage(TaskRewardableMsg m) { got("TaskRewardableMsg", m); }
        /**
         * Besides the usual entry, the uid is recorded so the test can check that the data object
         * was parsed into the message's fields.
         */
        @Override public void onMessage(LiveInviteDeputyMsg m) { got("LiveInviteDeputyMsg", m); got.add("uid " + m.uid); }
    }

    @Test
    public void cloudMessagesReachTheListenerOverloadOfTheirKind() {
        // Index type − 1 names the class expected for each type. Type 1 is CallInviteMsg and type
        // 20 is LiveInviteDeputyMsg.
        String[] kinds = {"CallInviteMsg", "ChatInviteMsg", "ChatJoinMsg", "ChatRobMsg", "ChatStatusMsg",
                "FeedNewMsg", "GiftDonateMsg", "InCallMsg", "LevelUpgradeMsg", "LiveMemberInviteMsg",
                "LogUploadMsg", "MatchRankMsg", "MpDonateMsg", "MusicDownloadMsg", "NewerProcessMsg",
                "NotifyMercyMsg", "PrivateChatMsg", "SysRingMsg", "TaskRewardableMsg", "LiveInviteDeputyMsg"};
        RecordingListener listener = new RecordingListener();
        CloudMessageHandler handler = CloudMessageHandler.getInstance();
        handler.addListener(listener);
        try {
            for (int type = 1; type <= kinds.length; type++) {
                // The list is cleared for each type, so get(0) is always that type's own entry.
                listener.got.clear();
                // Every type gets the same data object. Fields that a message class does not have
                // are irrelevant, because only routing and the deputy uid are checked.
                assertTrue(handler.handleMessage("{\"type\":" + type + ",\"data\":{\"newLevel\":5,\"uid\":42}}"));
                assertEquals(kinds[type - 1] + ":" + kinds[type - 1], listener.got.get(0));
            }
            // After the loop the list holds only type 20's entries, so index 1 is the uid recorded
            // from the payload, 42.
            assertEquals("uid 42", listener.got.get(1));
            listener.got.clear();
            // An unknown type and text that is not JSON both return false and reach no overload.
            assertFalse(handler.handleMessage("{\"type\":99,\"data\":{}}"));
            assertFalse(handler.handleMessage("not json"));
            assertTrue(listener.got.isEmpty());
        } finally {
            // The handler is a process-wide singleton, so the listener is removed even if an
            // assertion fails.
            handler.removeListener(listener);
        }
    }
}
