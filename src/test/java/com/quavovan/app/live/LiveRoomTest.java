package com.quavovan.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import org.robolectric.shadows.ShadowDialog;
import com.quavovan.server.User;

import android.widget.EditText;
import android.widget.TextView;

import com.quavovan.app.ui.activity.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Live rooms part 1: the room list, entering a room, the voice room, leaving. */
public class LiveRoomTest extends AppTestBase {

    /** A registered user with a complete profile, and the token the app holds for it. */
    static final class Account {
        User user;
        String token;
    }

    Account account(String nick) {
        Account a = new Account();
        a.user = registerAndLogin("secret1");
        a.user.nickName = nick;
        a.user.status = 1;
        a.token = AuthManager.getToken(context);
        return a;
    }

    void as(Account a) {
        AuthManager.getInstance(context).login(a.user.uid, a.token);
    }

    LiveResultEntity startLive(Account host, String roomTitle, String password) {
        as(host);
        return RestClient.getInstance(context).live(host.user.nickName + "的语音房间", "", "http://x/c.png", null,
                roomTitle, null, 0, 0).blockingFirst();
    }

    static void tapRow(Activity activity, int id, int row) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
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
        LiveVoiceActivity room = followStartedActivity(pwd, LiveVoiceActivity.class);
        String shown = describe(room);
        assertTrue(shown, shown.contains("深夜电台") && shown.contains("1人气"));
        waitFor("MQTT subscription", () -> MqttManager.getInstance().mqClient != null
                && MqttManager.getInstance().mqClient.isConnected());

        as(host);
        RestClient.getInstance(context).liveComment(live.room.id, live.live.id, 0, "欢迎大家", null).blockingFirst();
        as(listener);
        waitFor("the host's comment over MQTT", () -> comments(room).contains("欢迎大家"));

        room.findViewById(R.id.btn_close).performClick();
        settle();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.live_tips_quit_live), confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertEquals(0L, audienceCount(host, live.room.id));
        assertTrue(room.isFinishing());
    }

    static String comments(LiveVoiceActivity room) {
        RecyclerView list = room.findViewById(R.id.rv_comment_list);
        StringBuilder out = new StringBuilder();
        for (Object c : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            out.append(((LiveCommentEntity) c).content).append('\n');
        }
        return out.toString();
    }

    long audienceCount(Account host, long roomId) {
        AuthManager auth = AuthManager.getInstance(context);
        long uid = AuthManager.getLoginedUserUid(context);
        String token = AuthManager.getToken(context);
        as(host);
        long count = RestClient.getInstance(context).roomRecentlyIngLive(roomId).blockingFirst().live.audienceCount;
        auth.login(uid, token);
        return count;
    }

    @Test
    public void enteringARoomNeedsLoginALiveAndTheRightPassword() {
        Account host = account("主播丙");
        as(host);
        Map<String, String> params = new HashMap<>();
        params.put("roomTitle", "加密房间");
        params.put("password", "1234");
        LiveResultEntity live = RestClient.getInstance(context).live(params).blockingFirst();
        Account listener = account("听众丁");
        AuthManager.getInstance(context).logout();

        LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
        settle();
        tapRow(list, R.id.rv_room_list, 0);
        followStartedActivity(list, LoginActivity.class);

        as(listener);
        tapRow(list, R.id.rv_room_list, 0);
        settle();
        LiveVoiceInputPwdActivity pwd = followStartedActivity(list, LiveVoiceInputPwdActivity.class);
        assertEquals(View.VISIBLE, pwd.findViewById(R.id.vg_container).getVisibility());
        pwd.findViewById(R.id.vg_enter).performClick();
        settle();
        assertEquals(context.getString(R.string.live_tips_please_input_password), lastToast());
        ((EditText) pwd.findViewById(R.id.et_password)).setText("9999");
        pwd.findViewById(R.id.vg_enter).performClick();
        settle();
        assertEquals(context.getString(R.string.live_input_pwd_tips_wrong_pwd),
                ((TextView) pwd.findViewById(R.id.tv_tips)).getText().toString());
        ((EditText) pwd.findViewById(R.id.et_password)).setText("1234");
        pwd.findViewById(R.id.vg_enter).performClick();
        settle();
        LiveVoiceActivity room = followStartedActivity(pwd, LiveVoiceActivity.class);
        assertTrue(describe(room), describe(room).contains("加密房间"));

        as(host);
        RestClient.getInstance(context).liveOver(live.live.id).blockingFirst();
        as(listener);
        LiveService.getInstance().enterRoomNormally(list, live.room.id, 0);
        settle();
        assertEquals("该房间已停止直播", lastToast());
    }
}
