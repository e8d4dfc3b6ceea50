/*
 * Exercises live rooms against the test server, mostly through real screens built with
 * Robolectric: the room list with its paging and new-live polling, the password join screen,
 * comments, follows, mic and clock. It also covers leaving by close, stop, login, logout or
 * disband. An Account pairs a server user with the app's token, and as() switches logins so one
 * test acts as host and listener in turn through RestClient. Room screens are collected in rooms
 * and cleaned after each test. EventBus counters, and a Moquette broker behind Gate, let tests
 * watch and break MQTT delivery.
 */
package com.quavovan.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.PopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.data.entity.live.LiveResultEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.ui.activity.live.LiveRoomListActivity;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.app.ui.activity.live.LiveVoiceInputPwdActivity;
import com.quavovan.app.ui.activity.live.mq.MqttManager;
import com.quavovan.app.data.entity.live.LiveCommentEntity;
import com.quavovan.app.event.live.RoomListRefreshEvent;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import org.robolectric.shadows.ShadowDialog;
import com.quavovan.server.LiveRoutes;
import com.quavovan.server.User;
import com.quavovan.app.ui.activity.SettingActivity;

import android.widget.EditText;
import android.widget.TextView;

import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.LoginActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.Map;

import com.quavovan.app.presentation.navigation.Navigator;

import com.quavovan.app.message.entity.live.LiveBaseMsg;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Live rooms part 1: the room list, entering a room, the voice room, leaving. */
public class LiveRoomTest extends LiveTestBase {

    /** A registered user with a complete profile, and the token the app holds for it. */
    static final class Account {
        /**
         * The server's user object, whose nickName and status the tests edit in place.
         */
        User user;
        /**
         * Read right after registration, while this account is the app's login, so as() can
         * restore it later.
         */
        String token;
    }

    /**
     * The screens of a test stay alive (nothing destroys them), and LiveService, a process singleton,
     * holds the application of the test that made it: keep both off the next test (a new app).
     */
    @After
    public void leaveTheRooms() throws Exception {
        // Runs ButterKnife's re-enable of clicks, which would otherwise be dropped with the looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Room clocks are stopped first; then each room still on EventBus is unregistered, so a
        // later test's events never reach screens of this one.
        stopRoomClocks();
        for (Activity room : rooms) {
            if (EventBus.getDefault().isRegistered(room)) {
                EventBus.getDefault().unregister(room);
            }
        }
        // the engine's volume reports of a host's channel keep the main looper busy
        leaveAgoraChannel();
        freshLiveService();
    }

    /**
     * Follows the room screen started from the given activity and records it, so leaveTheRooms can
     * clean it up.
     */
    LiveVoiceActivity room(Activity from) {
        LiveVoiceActivity room = followStartedActivity(from, LiveVoiceActivity.class);
        rooms.add(room);
        return room;
    }

    Account account(String nick) {
        Account a = new Account();
        a.user = registerAndLogin("secret1");
        a.user.nickName = nick;
        // Every account, listeners included, gets status 1 on the server.
        a.user.status = 1;
        a.token = AuthManager.getToken(context);
        return a;
    }

    void as(Account a) {
        // Switches the app's login to a stored account, so a test can alternate host and listener
        // requests.
        AuthManager.getInstance(context).login(a.user.uid, a.token);
    }

    LiveResultEntity startLive(Account host, String roomTitle, String password) {
        as(host);
        // The live title is the host's nickname plus a fixed suffix and the cover a fixed URL; the
        // call blocks until the server answers.
        return RestClient.getInstance(context).live(host.user.nickName + "的语音房间", "", "http://x/c.png", null,
                roomTitle, null, 0, 0).blockingFirst();
    }

    static void tapRow(Activity activity, int id, int row) {
        RecyclerView list = activity.findViewById(id);
        // Without a measure and layout the RecyclerView has no view holders; a 1000 by 2000 box
        // lays out the first rows, so the tapped row exists.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // findViewHolderForAdapterPosition gives null for a row outside the laid-out box, which
        // would fail here with a NullPointerException.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void aListenerPicksALivingRoomFromTheListAndEntersIt() {
        Account host = account("主播甲");
        LiveResultEntity live = startLive(host, "深夜电台", null);
        Account listener = account("听众乙");
        as(listener);

        LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
        settle();
        String screen = describe(list);
        assertTrue(screen, screen.contains("深夜电台") && screen.contains("主播甲"));

        tapRow(list, R.id.rv_room_list, 0);
        settle();
        LiveVoiceInputPwdActivity pwd = followStartedActivity(list, LiveVoiceInputPwdActivity.class);
        // Nothing is typed on the join screen; with no password it starts the room screen
        // directly.
        LiveVoiceActivity room = room(pwd);
        String shown = describe(room);
        assertTrue(shown, shown.contains("深夜电台") && shown.contains("1人气"));
        waitFor("MQTT subscription", () -> MqttManager.getInstance().mqClient != null
                && MqttManager.getInstance().mqClient.isConnected());

        as(host);
        // The host's comment is sent over REST and must reach the listener's room through the MQTT
        // subscription waited for above.
        RestClient.getInstance(context).liveComment(live.room.id, live.live.id, 0, "欢迎大家", null).blockingFirst();
        as(listener);
        waitFor("the host's comment over MQTT", () -> comments(room).contains("欢迎大家"));

        room.findViewById(R.id.btn_close).performClick();
        settle();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.live_tips_quit_live), confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        // Quitting removes the listener from the live, so the server's audience count is back to
        // 0.
        assertEquals(0L, audienceCount(live.room.id));
        assertTrue(room.isFinishing());
    }

    /** Opens the host's room as the prepare screen does after the start (role 1). */
    LiveVoiceActivity openAsHost(Activity from, LiveResultEntity live) {
        LiveVoiceRoomInfoVO vo = new LiveVoiceRoomInfoVO();
        vo.updateFromLive(live.room, live);
        vo.role = 1;
        Navigator.getInstance().gotoLiveVoice(from, vo);
        // The host's room never settles (the clock and the engine's volume reports): wait for states.
        LiveVoiceActivity room = Robolectric.buildActivity(LiveVoiceActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Recorded here for leaveTheRooms, since this path builds the screen directly instead of
        // through room().
        rooms.add(room);
        waitFor("MQTT subscription", () -> MqttManager.getInstance().mqClient.isConnected());
        return room;
    }

    @Test
    public void aDisbandedCpRoomEndsItsHostsLiveAfterTheConfirm() throws Exception {
        Account host = account("主播艮");
        as(host);
        // The host's room id is fetched before any live exists, so the room's type can be changed
        // first.
        long roomId = RestClient.getInstance(context).getRoomId().blockingFirst().roomId;
        Field rooms = LiveRoutes.class.getDeclaredField("rooms");
        rooms.setAccessible(true);
        // The server's rooms map is reached by reflection and the stored room's type set to 2
        // before the live starts, so the live begins in a room of that type.
        Object room = ((Map<?, ?>) rooms.get(server.group(LiveRoutes.class))).get(roomId);
        Field type = room.getClass().getDeclaredField("type");
        type.setAccessible(true);
        type.setInt(room, 2);
        LiveResultEntity live = startLive(host, "CP房间", null);
        LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
        settle();
        LiveVoiceActivity hostRoom = openAsHost(list, live);

        // A comment is sent first and counted on EventBus, which proves the room's MQTT events
        // arrive before the disband event is published.
        Received received = new Received();
        EventBus.getDefault().register(received);
        RestClient.getInstance(context).liveComment(roomId, live.live.id, 0, "解散前最后一句", null).blockingFirst();
        waitFor("the room's events", () -> received.count > 0);
        EventBus.getDefault().unregister(received);
        // Event 14 is published through the server with the room and live ids; the test expects it
        // to raise the disband dialog, whose confirm ends the live.
        server.publishRoomEvent(roomId, 14, com.quavovan.server.Json.obj("roomId", roomId, "liveId", live.live.id));
        shownDialog(context.getString(R.string.live_cp_tips_disband_room_done))
                .getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the live over on the server", () -> RestClient.getInstance(context).roomRecentlyIngLive(roomId)
                .blockingFirst().live.endTime > 0);
        waitFor("the host's room to close", hostRoom::isFinishing);
    }

    static String comments(LiveVoiceActivity room) {
        RecyclerView list = room.findViewById(R.id.rv_comment_list);
        StringBuilder out = new StringBuilder();
        // Joins every comment's content from the adapter data, one per line, for contains checks;
        // it reads the data, not laid-out rows.
        for (Object c : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            out.append(((LiveCommentEntity) c).content).append('\n');
        }
        return out.toString();
    }

    long audienceCount(long roomId) {
        // Reads the room's current live as whichever account is logged in, so callers switch login
        // first when needed.
        return RestClient.getInstance(context).roomRecentlyIngLive(roomId).blockingFirst().live.audienceCount;
    }

    @Test
    public void enteringARoomNeedsLoginALiveAndTheRightPassword() {
        Account host = account("主播丙");
        as(host);
        Map<String, String> params = new HashMap<>();
        params.put("roomTitle", "加密房间");
        params.put("password", "1234");
        // The map form of live() carries the password 1234 that the join screen must ask for.
        LiveResultEntity live = RestClient.getInstance(context).live(params).blockingFirst();
        Account listener = account("听众丁");
        // The listener is registered and then logged out, so the first tap on the room is made
        // with no login.
        AuthManager.getInstance(context).logout();

        LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
        settle();
        tapRow(list, R.id.rv_room_list, 0);
        // With no login the tap opens the login screen instead of the join screen.
        followStartedActivity(list, LoginActivity.class);

        as(listener);
        tapRow(list, R.id.rv_room_list, 0);
        settle();
        LiveVoiceInputPwdActivity pwd = followStartedActivity(list, LiveVoiceInputPwdActivity.class);
        // A password room shows the input container on the join screen.
        assertEquals(View.VISIBLE, pwd.findViewById(R.id.vg_container).getVisibility());
        pwd.findViewById(R.id.vg_enter).performClick();
        settle();
        assertEquals(context.getString(R.string.live_tips_please_input_password), lastToast());
        ((EditText) pwd.findViewById(R.id.et_password)).setText("9999");
        pwd.findViewById(R.id.vg_enter).performClick();
        settle();
        // A wrong password is reported in the join screen's tip text rather than as a toast.
        assertEquals(context.getString(R.string.live_input_pwd_tips_wrong_pwd),
                ((TextView) pwd.findViewById(R.id.tv_tips)).getText().toString());
        ((EditText) pwd.findViewById(R.id.et_password)).setText("1234");
        pwd.findViewById(R.id.vg_enter).performClick();
        settle();
        LiveVoiceActivity room = room(pwd);
        assertTrue(describe(room), describe(room).contains("加密房间"));

        as(host);
        RestClient.getInstance(context).liveOver(live.live.id).blockingFirst();
        as(listener);
        // Entering through LiveService after the live is over is refused with a toast.
        LiveService.getInstance().enterRoomNormally(list, live.room.id, 0);
        settle();
        assertEquals("该房间已停止直播", lastToast());
    }

    @Test
    public void theHostStopsTheLiveAndAListenerLeavesWhenTheCloseArrives() {
        Account host = account("主播己");
        LiveResultEntity live = startLive(host, "早安电台", null);
        LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
        settle();
        LiveVoiceActivity room = openAsHost(list, live);

        room.findViewById(R.id.btn_close).performClick();
        waitFor("the stop confirm", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.live_tips_stop_confirm), confirm.getContentView().getText().toString());
        // The host's confirm ends the live on the server, seen as a nonzero endTime, and then
        // closes the room.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        long roomId = live.room.id;
        waitFor("the live over on the server", () -> RestClient.getInstance(context).roomRecentlyIngLive(roomId)
                .blockingFirst().live.endTime > 0);
        waitFor("the host's room to close", room::isFinishing);

        // A second live in the same room; the listener joins it from a fresh list.
        live = startLive(host, "早安电台", null);
        Account listener = account("听众庚");
        as(listener);
        list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
        settle();
        tapRow(list, R.id.rv_room_list, 0);
        settle();
        LiveVoiceInputPwdActivity pwd = followStartedActivity(list, LiveVoiceInputPwdActivity.class);
        LiveVoiceActivity listening = room(pwd);
        assertEquals(1L, audienceCount(live.room.id));
        as(host);
        RestClient.getInstance(context).liveOver(live.live.id).blockingFirst();
        as(listener);
        // The end of the live clears the listener's current room info in LiveService while the
        // room screen stays open.
        waitFor("the listener to leave the live on the close", () -> LiveService.getInstance().getCurrentLiveRoomInfo() == null);
        assertTrue("the listener stays in the room, under the end popup (LiveEndTest)", !listening.isFinishing());
    }

    @Test
    public void aLoginWhileInARoomQuitsTheLiveAndTheRoom() {
        Account host = account("主播辛");
        LiveResultEntity live = startLive(host, "午后电台", null);
        Account listener = account("听众壬");
        as(listener);
        LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
        settle();
        tapRow(list, R.id.rv_room_list, 0);
        settle();
        LiveVoiceInputPwdActivity pwd = followStartedActivity(list, LiveVoiceInputPwdActivity.class);
        room(pwd);
        assertEquals(1L, audienceCount(live.room.id));

        // Building the login screen is enough for the app to quit the live: the local state is
        // cleared once the looper settles, the server's count only some time later.
        Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        assertEquals(null, LiveService.getInstance().getCurrentLiveRoomInfo());
        waitFor("the live quit on the server", () -> audienceCount(live.room.id) == 0L);
        // The counter is registered across a host comment and a settle; zero events means the
        // client has unsubscribed from the room.
        Received received = new Received();
        EventBus.getDefault().register(received);
        as(host);
        RestClient.getInstance(context).liveComment(live.room.id, live.live.id, 0, "还有人吗", null).blockingFirst();
        settle();
        EventBus.getDefault().unregister(received);
        assertEquals("no room events after the MQTT unsubscribe", 0, received.count);
    }

    @Test
    public void aLogoutWhileInARoomQuitsTheLiveAndTheRoomFirst() throws Exception {
        Account host = account("主播乾");
        LiveResultEntity live = startLive(host, "晚间电台", null);
        Account listener = account("听众坤");
        as(listener);
        LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
        settle();
        tapRow(list, R.id.rv_room_list, 0);
        settle();
        room(followStartedActivity(list, LiveVoiceInputPwdActivity.class));
        assertEquals(1L, audienceCount(live.room.id));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_logout).performClick();
        settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("logged out", settings::isFinishing);
        assertEquals(0L, AuthManager.getLoginedUserUid(context));
        assertEquals(null, LiveService.getInstance().getCurrentLiveRoomInfo());
        as(host);
        // The listener is logged out now, so the server read is made as the host.
        assertEquals("the live quit on the server", 0L, audienceCount(live.room.id));
        Received received = new Received();
        EventBus.getDefault().register(received);
        RestClient.getInstance(context).liveComment(live.room.id, live.live.id, 0, "人都走了", null).blockingFirst();
        settle();
        EventBus.getDefault().unregister(received);
        assertEquals("no room events after the MQTT unsubscribe", 0, received.count);
    }

    @Test
    public void aListenerOpensTheHostsCardAndFollowsAndTheRoomSeesIt() {
        Account host = account("主播丑");
        startLive(host, "关注房间", null);
        Account listener = account("听众寅");
        LiveVoiceActivity room = enter(listener);

        room.findViewById(R.id.iv_host_avatar).performClick();
        settle();
        // The host card is a PopupWindow, found as the latest one the application showed.
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(card.isShowing());
        assertEquals("主播丑", ((TextView) card.getContentView().findViewById(R.id.tv_nickname)).getText().toString());
        card.getContentView().findViewById(R.id.vg_follow).performClick();
        settle();
        assertEquals(context.getString(R.string.live_tips_succeed_follow), lastToast());
        // The follow is checked in the server's store and then as an event in the room's comments.
        assertTrue(server.store().isFollowing(listener.user.uid, host.user.uid));
        waitFor("the follow-host event in the comments", () -> comments(room).contains("关注了主播"));
    }

    @Test
    public void aCommentShowsAtOnceThenSentOrFailedWithARetry() {
        Account host = account("主播卯");
        LiveResultEntity live = startLive(host, "聊天房间", null);
        Account listener = account("听众辰");
        LiveVoiceActivity room = enter(listener);

        send(room, "大家晚上好");
        LiveCommentEntity mine = comment(room, "大家晚上好");
        // comment returns the entity held by the adapter, so its status field is polled in place;
        // 0 is the value once the server has accepted it.
        waitFor("the comment accepted", () -> mine.status == 0);
        assertEquals("大家晚上好", RestClient.getInstance(context).liveRecentComments(live.room.id).blockingFirst()
                .list.get(0).content);
        settle();
        // split with limit -1 keeps trailing empty parts, so the piece count minus one counts
        // every occurrence, the last included: one comment gives 2 pieces, a duplicated echo would
        // give 3.
        assertEquals("the server's echo over MQTT is dropped by msgId", 1, comments(room).split("大家晚上好", -1).length - 1);

        // Port 9 on the loopback address makes the send fail, after which the comment's status
        // becomes -3; the base URL is restored before the retry tap.
        RestClient.setBaseUrl(context, "http://127.0.0.1:9/");
        send(room, "断网了吗");
        LiveCommentEntity failed = comment(room, "断网了吗");
        waitFor("the comment failed", () -> failed.status == -3);
        RestClient.setBaseUrl(context, server.baseUrl());
        commentRow(room, "断网了吗").findViewById(R.id.iv_error).performClick();
        waitFor("the retry accepted", () -> failed.status == 0);
    }

    @Test
    public void longPressingACommentsAvatarMentionsItsWriterAndItsTextCopiesIt() {
        Account host = account("主播酉");
        LiveResultEntity live = startLive(host, "点名房间", null);
        Account listener = account("听众戌");
        LiveVoiceActivity room = listen(listener);
        as(host);
        RestClient.getInstance(context).liveComment(live.room.id, live.live.id, 0, "今晚聊音乐", null).blockingFirst();
        as(listener);
        waitFor("the host's comment", () -> comments(room).contains("今晚聊音乐"));

        View row = commentRow(room, "今晚聊音乐");
        // A long press on the text copies it and shows a toast; on the avatar it opens the comment
        // input with the writer mentioned.
        row.findViewById(R.id.tv_content).performLongClick();
        assertEquals("已复制到剪贴板", lastToast());
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("今晚聊音乐", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row.findViewById(R.id.iv_avatar).performLongClick();
        settle();
        DialogFragment input = (DialogFragment) room.getFragmentManager().findFragmentByTag("Comment");
        assertEquals("@主播酉 ", ((EditText) input.getDialog().findViewById(R.id.et_comment_input)).getText().toString());
    }

    static View commentRow(LiveVoiceActivity room, String content) {
        RecyclerView rv = room.findViewById(R.id.rv_comment_list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        // Only laid-out children are scanned, so the 1000 by 2000 layout must reach the row;
        // children without a tv_content view are skipped.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView text = rv.getChildAt(i).findViewById(R.id.tv_content);
            if (text != null && content.equals(text.getText().toString())) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + content);
    }

    @Test
    public void theListLoadsTheNextPageAtItsEnd() {
        Map<Account, Long> hosts = new HashMap<>();
        for (int i = 0; i < 11; i++) {
            Account host = account("主播" + i);
            // Eleven lives, one past the first page of 10 that the list shows, so reaching the end
            // must load a second page.
            hosts.put(host, startLive(host, "第" + i + "个房间", null).live.id);
        }
        // The size the server returns for this single request is taken as the total the paged list
        // must reach.
        int living = RestClient.getInstance(context).getLivingRooms(2, 100, null).blockingFirst().list.size();
        as(account("听众亥"));
        LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
        settle();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) list.findViewById(R.id.rv_room_list)).getAdapter();
        assertEquals(10, adapter.getData().size());

        RecyclerView rv = list.findViewById(R.id.rv_room_list);
        rv.measure(0, 0);
        // A 100000-pixel height lays out every loaded row, so the list's end is in view and its
        // next-page load starts.
        rv.layout(0, 0, 1000, 100000);
        waitFor("the next page", () -> adapter.getData().size() == living);
        java.util.Set<Long> ids = new java.util.HashSet<>();
        for (Object room : adapter.getData()) {
            ids.add(((com.quavovan.app.data.entity.live.RoomEntity) room).id);
        }
        // Collecting ids in a set catches a room loaded on both pages.
        assertEquals("no room twice", living, ids.size());
        // Each live is ended as its own host, so no room stays living after the test.
        hosts.forEach((host, liveId) -> {
            as(host);
            RestClient.getInstance(context).liveOver(liveId).blockingFirst();
        });
    }

    void send(LiveVoiceActivity room, String text) {
        room.findViewById(R.id.rl_comment).performClick();
        settle();
        // The comment input is a DialogFragment, found by its Comment tag after the row click has
        // settled.
        DialogFragment input = (DialogFragment) room.getFragmentManager().findFragmentByTag("Comment");
        ((EditText) input.getDialog().findViewById(R.id.et_comment_input)).setText(text);
        input.getDialog().findViewById(R.id.tv_comment_send).performClick();
    }

    /**
     * Returns the adapter's own entity object, so a caller can watch its status change; if none
     * matches it fails with all comments listed.
     */
    static LiveCommentEntity comment(LiveVoiceActivity room, String content) {
        RecyclerView list = room.findViewById(R.id.rv_comment_list);
        for (Object c : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (content.equals(((LiveCommentEntity) c).content)) {
                return (LiveCommentEntity) c;
            }
        }
        throw new AssertionError("no comment " + content + " in " + comments(room));
    }

    @Test
    public void theListPollsForNewLivesAndAnEmptyRefreshTellsTheSubscribers() {
        Account host = account("主播巳");
        as(host);
        LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
        settle();
        RefreshEvents events = new RefreshEvents();
        EventBus.getDefault().register(events);
        list.findViewById(R.id.vg_live_inform_bar).performClick();
        settle();
        EventBus.getDefault().unregister(events);
        boolean empty = ((BaseQuickAdapter<?, ?>) ((RecyclerView) list.findViewById(R.id.rv_room_list)).getAdapter())
                .getData().isEmpty();
        // The assertion ties the two together: an empty list must come with exactly one
        // RoomListRefreshEvent, a non-empty one with any other count.
        assertEquals("a refresh with no living room posts RoomListRefreshEvent", empty, events.count == 1);

        LiveResultEntity live = startLive(host, "新开的房间", null);
        assertEquals(View.GONE, list.findViewById(R.id.vg_live_inform_bar).getVisibility());
        // The list's poll for new lives runs on the looper clock, so ten seconds of it are run
        // before waiting for the bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor("the new-live bar", () -> list.findViewById(R.id.vg_live_inform_bar).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.tv_ignore_inform).performClick();
        assertEquals(View.GONE, list.findViewById(R.id.vg_live_inform_bar).getVisibility());
        RestClient.getInstance(context).liveOver(live.live.id).blockingFirst();
    }

    @Test
    public void aNewListenerAndTheHostsUpdateShowInTheRoom() {
        Account host = account("主播午");
        LiveResultEntity live = startLive(host, "旧标题", null);
        Account listener = account("听众未");
        Account another = account("听众申");
        LiveVoiceActivity room = enter(listener);
        RecyclerView audience = room.findViewById(R.id.rv_audience_list);
        // The avatar count is taken after entering, so the later join must add exactly one.
        int before = audience.getAdapter().getItemCount();

        as(another);
        // The other listener joins over REST and the host renames the live; the room must show
        // both through its events.
        RestClient.getInstance(context).liveJoin(live.live.id, null, 0).blockingFirst();
        as(host);
        RestClient.getInstance(context).liveUpdateInfo(live.live.id, "新标题", null).blockingFirst();
        as(listener);
        waitFor("the new listener in the avatar row", () -> audience.getAdapter().getItemCount() == before + 1);
        waitFor("the new title", () -> describe(room).contains("新标题"));
    }

    /** Counts RoomListRefreshEvents. */
    public static class RefreshEvents {
        /**
         * Volatile, so the waiting test thread reads increments made wherever EventBus delivers.
         */
        volatile int count;

        /**
         * EventBus 2 finds this handler by its onEvent name and its parameter type.
         */
        public void onEvent(RoomListRefreshEvent event) {
            count++;
        }
    }

    @Test
    public void theHostTurnsTheMicOffAndOnAndTheServerRecordsIt() {
        Account host = account("主播癸");
        LiveResultEntity live = startLive(host, "麦克风房间", null);
        LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
        settle();
        LiveVoiceActivity room = openAsHost(list, live);
        Received received = new Received();
        EventBus.getDefault().register(received);

        room.findViewById(R.id.vg_mic_control).performClick();
        assertEquals(context.getString(R.string.live_tips_mic_close), lastToast());
        long roomId = live.room.id;
        waitFor("mic off on the server", () -> RestClient.getInstance(context).roomRecentlyIngLive(roomId)
                .blockingFirst().live.hostMicStatus == 0);
        waitFor("the mic status over MQTT", () -> received.count > 0);
        EventBus.getDefault().unregister(received);
        // A click right after the last may be ignored until the looper re-enables clicks, so the
        // tap is repeated inside the wait until the mic-open toast shows.
        waitFor("the click to be taken again", () -> {
            room.findViewById(R.id.vg_mic_control).performClick();
            return context.getString(R.string.live_tips_mic_open).equals(lastToast());
        });
        waitFor("mic on on the server", () -> RestClient.getInstance(context).roomRecentlyIngLive(roomId)
                .blockingFirst().live.hostMicStatus == 1);
    }

    @Test
    public void afterARestartHomeOffersToResumeTheHostsLiveOrForgetsIt() throws Exception {
        Account host = account("主播子");
        LiveResultEntity live = startLive(host, "不眠夜", null);
        LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
        settle();
        openAsHost(list, live);
        // Opening as host records this live in LiveService as the host's current live.
        assertEquals(live.live.id, LiveService.getInstance().getCurrentHostLiveId());
        // Calling the cleanup by hand drops the rooms and makes LiveService fresh, as after a
        // restart, before HomeActivity starts.
        leaveTheRooms();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        resumeDialog().getActionButton(DialogAction.POSITIVE).performClick();
        LiveVoiceActivity room = Robolectric.buildActivity(LiveVoiceActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        rooms.add(room);
        waitFor("the host back in the room", () -> MqttManager.getInstance().mqClient.isConnected()
                && describe(room).contains("不眠夜"));
        leaveTheRooms();

        Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Declining the resume makes LiveService forget the host's live, leaving its id 0.
        resumeDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(0L, LiveService.getInstance().getCurrentHostLiveId());
    }

    MaterialDialog resumeDialog() {
        return shownDialog(context.getString(R.string.live_tips_resume_host_confirm));
    }

    MaterialDialog shownDialog(String tip) {
        // Scans every dialog shown so far for a showing MaterialDialog with exactly this text; the
        // last match wins, kept in an AtomicReference because the lambda cannot assign a local.
        AtomicReference<MaterialDialog> shown = new AtomicReference<>();
        waitFor("the dialog " + tip, () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof MaterialDialog && dialog.isShowing()
                        && tip.equals(((MaterialDialog) dialog).getContentView().getText().toString())) {
                    shown.set((MaterialDialog) dialog);
                }
            }
            return shown.get() != null;
        });
        return shown.get();
    }

    /** A listener who entered, through the list, the live the host has just started. */
    LiveVoiceActivity listen(Account listener) {
        LiveVoiceActivity room = enter(listener);
        // Unlike enter, waits for the MQTT client, so room events sent next are not missed.
        waitFor("MQTT subscription", () -> MqttManager.getInstance().mqClient.isConnected());
        return room;
    }

    /** A listener who entered, through the list, the first room it shows. */
    LiveVoiceActivity enter(Account listener) {
        as(listener);
        // Taps the first row, so with several lives it enters whichever one the list puts first.
        LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
        settle();
        tapRow(list, R.id.rv_room_list, 0);
        settle();
        LiveVoiceActivity room = room(followStartedActivity(list, LiveVoiceInputPwdActivity.class));
        return room;
    }

    @Test
    public void theRoomClockTicksFirstAfterThreeSecondsCountingFromTheLivesStart() throws Exception {
        Account host = account("主播钟");
        LiveResultEntity live = startLive(host, "整点报时", null);
        Field lives = LiveRoutes.class.getDeclaredField("lives");
        lives.setAccessible(true);
        Object started = ((Map<?, ?>) lives.get(server.group(LiveRoutes.class))).get(live.live.id);
        Field createTime = started.getClass().getDeclaredField("createTime");
        createTime.setAccessible(true);
        // The live's createTime is moved an hour back in the server's lives map, so the clock
        // should start near 01:00:00.
        createTime.setLong(started, System.currentTimeMillis() - 3600_000L);
        as(account("听众钟"));
        LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
        settle();
        tapRow(list, R.id.rv_room_list, 0);
        settle();
        LiveVoiceInputPwdActivity pwd = followStartedActivity(list, LiveVoiceInputPwdActivity.class);

        // the clock ticks on a timer thread in wall time: the room is built here, not settled, to time it
        long opened = System.currentTimeMillis();
        LiveVoiceActivity room = Robolectric.buildActivity(LiveVoiceActivity.class,
                shadowOf(pwd).getNextStartedActivity()).setup().get();
        rooms.add(room);
        TextView clock = room.findViewById(R.id.tv_time);
        waitFor("the first tick", () -> clock.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        long firstTick = System.currentTimeMillis() - opened;
        // The first tick comes at least 3000 ms after the screen is built, and since the live
        // started an hour and a few seconds ago its text reads 01:00:0 followed by a digit.
        assertTrue("first tick after " + firstTick + " ms", firstTick >= 3000);
        assertTrue(clock.getText().toString(), clock.getText().toString().startsWith("01:00:0"));
        end(host, live);
    }

    /** Ends the live (the list test counts its pages), and waits for its listener to leave it on the close. */
    void end(Account host, LiveResultEntity live) {
        as(host);
        RestClient.getInstance(context).liveOver(live.live.id).blockingFirst();
        // The listener's side sees the end when LiveService drops its current room info.
        waitFor("the listener to leave the live", () -> LiveService.getInstance().getCurrentLiveRoomInfo() == null);
        settle();
    }

    /** The broker's gate for the app's client: refuses its connects and its subscriptions while told to. */
    static final class Gate implements io.moquette.broker.security.IAuthenticator,
            io.moquette.broker.security.IAuthorizatorPolicy {
        volatile boolean refuseConnects;
        volatile boolean denySubscriptions;
        /**
         * Counts of refused connects, denied subscriptions and granted ones, reset by the test
         * before each drop.
         */
        final java.util.concurrent.atomic.AtomicInteger refused = new java.util.concurrent.atomic.AtomicInteger();
        final java.util.concurrent.atomic.AtomicInteger denied = new java.util.concurrent.atomic.AtomicInteger();
        final java.util.concurrent.atomic.AtomicInteger granted = new java.util.concurrent.atomic.AtomicInteger();

        @Override
        public boolean checkValid(String clientId, String username, byte[] password) {
            // The flag is read once, so the count and the answer agree even if the test flips it
            // in between.
            boolean refuse = refuseConnects;
            if (refuse) {
                refused.incrementAndGet();
            }
            return !refuse;
        }

        @Override
        public boolean canRead(io.moquette.broker.subscriptions.Topic topic, String user, String client) {
            boolean deny = denySubscriptions;
            (deny ? denied : granted).incrementAndGet();
            return !deny;
        }

        @Override
        public boolean canWrite(io.moquette.broker.subscriptions.Topic topic, String user, String client) {
            // Publishing is never restricted.
            return true;
        }
    }

    /** Restarts the server's broker on its port behind the gate: the app's connection drops. */
    io.moquette.broker.Server restartBroker(Gate gate) throws Exception {
        Field field = com.quavovan.server.ApiServer.class.getDeclaredField("broker");
        field.setAccessible(true);
        ((io.moquette.broker.Server) field.get(server)).stopServer();
        java.util.Properties props = new java.util.Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(server.getBrokerPort()));
        props.setProperty("websocket_port", "disabled");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        props.setProperty("data_path", java.nio.file.Files.createTempDirectory("broker").toString());
        io.moquette.broker.Server broker = new io.moquette.broker.Server();
        // The Gate serves as both authenticator and authorization policy, with no interceptors;
        // the new broker then goes into the server's field, so later calls use it.
        broker.startServer(new io.moquette.broker.config.MemoryConfig(props), java.util.Collections.emptyList(),
                null, gate, gate);
        field.set(server, broker);
        return broker;
    }

    @Test
    public void theRoomsMqttClientRetriesItsConnectAndSubscriptionEachTimeTheBrokerDropsIt() throws Exception {
        Account host = account("主播断");
        LiveResultEntity live = startLive(host, "断线重连", null);
        Account listener = account("听众断");
        LiveVoiceActivity room = listen(listener);
        Gate gate = new Gate();
        io.moquette.broker.Server broker = null;
        // the retries run on the main looper's clock: 5 s of it per step
        AppTestBase.Condition step = () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return true;
        };
        try {
            for (String comment : new String[]{"断了又连上", "再断再连上"}) {
                gate.refused.set(0);
                gate.denied.set(0);
                gate.granted.set(0);
                // Both flags are set before the drop, so the client's first reconnect is refused
                // too.
                gate.refuseConnects = gate.denySubscriptions = true;
                // The first round restarts the broker behind the Gate; the second keeps that
                // broker and only disconnects the client.
                if (broker == null) {
                    broker = restartBroker(gate);
                } else {
                    broker.disconnectClient(MqttManager.getInstance().mqClient.getClientId());
                }
                // each connect tries MQTT 3.1.1, then 3.1
                waitFor("two refused reconnects", () -> step.holds() && gate.refused.get() >= 4);
                gate.refuseConnects = false;
                // With connects allowed the client reaches the subscribe step, and it is refused
                // twice before the gate opens.
                waitFor("two denied subscriptions", () -> step.holds() && gate.denied.get() >= 2);
                gate.denySubscriptions = false;
                waitFor("the resubscription", () -> step.holds() && gate.granted.get() > 0);
                as(host);
                RestClient.getInstance(context).liveComment(live.room.id, live.live.id, 0, comment, null).blockingFirst();
                as(listener);
                // A host comment arriving in the room proves the resubscription delivers events
                // again.
                waitFor("the comment after the drop", () -> comments(room).contains(comment));
            }
        } finally {
            // The flags are cleared even on failure, so end can still reach the listener through
            // the broker.
            gate.refuseConnects = gate.denySubscriptions = false;
        }
        end(host, live);
    }

    /** Counts the room events the app's MQTT client hands to EventBus. */
    public static class Received {
        volatile int count;

        /**
         * Any room message counts, of whatever LiveBaseMsg subtype EventBus matches.
         */
        public void onEvent(LiveBaseMsg msg) {
            count++;
        }
    }
}
