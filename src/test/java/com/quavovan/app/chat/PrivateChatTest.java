/*
 * Robolectric tests that drive the private chat screen end to end against the test server held by
 * the base class. Each chat is opened from the other user's page, and messages are typed and sent
 * through the real views. What the server pushed to the recipient is read back with received. The
 * other side's client is played by sendAs, which posts a form-encoded message over HTTP, so
 * incoming messages reach the open chat by the app's normal receive path. Delivery is
 * asynchronous, so tests poll with waitFor, and rows counts adapter items to check what the chat
 * shows. Most tests first add a follow relation in the server store; the coin test leaves it out
 * and runs into the free-message limit.
 */
package com.quavovan.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.quavovan.app.R;
import com.quavovan.app.model.MediaFile;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.activity.PrivateChatActivity;
import com.quavovan.app.ui.activity.VideoPlayActivity;
import com.quavovan.app.ui.activity.common.PickupMediaActivity;
import com.quavovan.app.ui.activity.user.MaHuaMallActivity;
import com.quavovan.app.ui.activity.user.UserPageActivity;
import com.quavovan.app.user.MallTest;
import com.quavovan.app.user.UserTestBase;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class PrivateChatTest extends UserTestBase {

    /** Opens the chat with the user from his page, as the chat button does. */
    protected PrivateChatActivity openChat(User other) {
        // Going through the user page means the chat is started by the app's own chat-button
        // intent, with whatever extras that button puts in it.
        UserPageActivity page = openUserPage(home(), other.uid);
        page.findViewById(R.id.vg_chat).performClick();
        // The test holds the very chat instance the button's intent started, not one it built
        // itself.
        return followStartedActivity(page, PrivateChatActivity.class);
    }

    /** Types and taps send; the send button takes one tap a second. */
    protected void typeAndSend(PrivateChatActivity chat, String text) {
        // Waiting 1100 ms, just over the one-second limit stated above, keeps back-to-back calls,
        // such as the four sends in the coin test, from being dropped as repeat taps.
        SystemClock.sleep(1100);
        ((EditText) chat.findViewById(R.id.et_message)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        // Settling after the tap lets the work the send posted run before the caller checks rows,
        // toasts or dialogs.
        settle();
    }

    protected static int rows(PrivateChatActivity chat) {
        // Counts adapter items rather than attached children, so rows scrolled off screen still
        // count; an empty chat gives 0.
        return ((RecyclerView) chat.findViewById(R.id.rv_item_list)).getAdapter().getItemCount();
    }

    /** The private messages the server pushed to the user. */
    protected List<JSONObject> received(User user) {
        // This list grows with each push, so tests wait on its size instead of reading it once.
        return server.pushesTo(user.uid);
    }

    /** The other side's client: sends a text to the user through the server. */
    protected void sendTextAs(User from, User to, String text) throws Exception {
        // contentType 1 is the text kind, beside 2 for images, 3 for voice and 4 for video as the
        // other tests assert. The text is URL-encoded as UTF-8 so Chinese characters and '&'
        // survive the form body.
        sendAs(from, to, "contentType=1&content=" + URLEncoder.encode(text, "UTF-8"));
    }

    /** The other side's client: sends a message (form fields) to the user through the server. */
    protected void sendAs(User from, User to, String fields) throws Exception {
        // A fresh token is minted for the sender in the server store on every call, so the sender
        // needs no login on the device. fields is appended unencoded, so callers must encode their
        // own values.
        String body = "token=" + server.store().newToken(from) + "&toUid=" + to.uid + "&" + fields;
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "message").openConnection();
        // Turning output on makes HttpURLConnection send the body as a POST.
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Closing the stream through try-with-resources finishes the request body before the
        // response is read.
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes Scanner return the whole response as one token. Requiring
        // "status":0 makes a rejected send fail here rather than as a later waitFor timeout. An
        // empty response makes next() throw.
        assertTrue(new java.util.Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"status\":0"));
    }

    @Test
    public void textGoesToTheOtherSideAndHisAnswerArrivesInTheOpenChat() throws Exception {
        User other = newUser("小李");
        User me = registerAndLogin("secret1");
        server.store().follows(other.uid).add(me.uid);
        PrivateChatActivity chat = openChat(other);
        typeAndSend(chat, "你好");
        // The push reaches the server asynchronously; its data.content must equal exactly what was
        // typed.
        waitFor("sent", () -> received(other).size() == 1);
        assertEquals("你好", received(other).get(0).getJSONObject("data").getString("content"));
        // The sent message becomes the first row. The answer below must add a second row to this
        // same open chat without reopening it.
        waitFor("shown", () -> rows(chat) == 1);

        sendTextAs(other, me, "你也好");
        waitFor("the answer", () -> describe(chat).contains("你也好"));
        assertEquals(2, rows(chat));
    }

    @Test
    public void emptyTextToastsAndTextIsCutAt360() {
        User other = newUser("小李");
        registerAndLogin("secret1");
        PrivateChatActivity chat = openChat(other);
        // Empty text is sent; the only outcome checked is the toast.
        typeAndSend(chat, "");
        assertEquals("请输入内容", lastToast());
        EditText field = chat.findViewById(R.id.et_message);
        // new char[400] is 400 NUL characters, and replacing them with one character builds a
        // 400-character string. The field keeps only the first 360, which shows its length limit.
        field.setText(new String(new char[400]).replace('\0', '字'));
        assertEquals(360, field.getText().length());
    }

    @Test
    public void historyIsKeptAndOlderPagesComeWithPullToRefresh() throws Exception {
        User other = newUser("小李");
        User me = registerAndLogin("secret1");
        server.store().follows(me.uid).add(other.uid);
        PrivateChatActivity chat = openChat(other);
        // Twelve incoming messages are more than one history page. Reopening shows 10, including
        // the newest, and a pull loads the remaining 2, giving 12.
        for (int i = 1; i <= 12; i++) {
            sendTextAs(other, me, "消息" + i);
        }
        waitFor("all arrived", () -> rows(chat) == 12);
        // Closing this chat and opening a new one makes the rows come from stored history instead
        // of the live receive path.
        chat.finish();
        settle();

        PrivateChatActivity again = openChat(other);
        assertEquals(10, rows(again));
        assertTrue(describe(again).contains("消息12"));
        RecyclerView list = again.findViewById(R.id.rv_item_list);
        // Scrolling to the top first puts the list where a downward drag counts as
        // pull-to-refresh.
        list.scrollToPosition(0);
        settle();
        long t = SystemClock.uptimeMillis();
        // The three raw events drag from y 10 to y 2000 at a single instant, a pull far longer
        // than the list needs to refresh.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 2000, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 2000, 0));
        waitFor("the older page", () -> rows(again) == 12);
    }

    @Test
    public void aPickedImageIsUploadedThenSent() throws Exception {
        User other = newUser("小李");
        User me = registerAndLogin("secret1");
        server.store().follows(other.uid).add(me.uid);
        PrivateChatActivity chat = openChat(other);
        chat.findViewById(R.id.rl_send_img).performClick();
        // The image button starts the picker for a result. The test answers that request itself
        // instead of running the picker.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(PickupMediaActivity.class.getName(), pick.getComponent().getClassName());

        // Four bytes are enough for the upload to carry; nothing checks that they decode as an
        // image.
        File image = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        MediaFile picked = new MediaFile();
        // Type 0 is the media type this test pairs with the image message kind, contentType 2.
        picked.setType(0);
        picked.setPath(image.getPath());
        // The result is delivered for the same pick intent with the file under the media_file
        // extra. This starts the upload and then the send.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("media_file", picked));
        waitFor("the image message", () -> received(other).size() == 1);
        JSONObject sent = received(other).get(0).getJSONObject("data");
        assertEquals(2, sent.getIntValue("contentType"));
        // resourceUrl must lie under the server's files path, so the message went out only after
        // the upload returned its URL.
        assertTrue(sent.getString("resourceUrl"), sent.getString("resourceUrl").startsWith(server.baseUrl() + "files/"));
        assertEquals(1, rows(chat));
    }

    @Test
    public void aRecordedVoiceIsUploadedThenSent() throws Exception {
        User other = newUser("小李");
        User me = registerAndLogin("secret1");
        server.store().follows(other.uid).add(me.uid);
        PrivateChatActivity chat = openChat(other);
        chat.findViewById(R.id.rl_send_audio).performClick();
        settle();
        // The audio button opens a dialog. The first tap on its action control starts recording,
        // the second stops it, and the send control sends.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_audio_action).performClick();
        // 1100 ms of real time passes between start and stop, so resourceDuration can reach the
        // 1000 ms asserted below.
        Thread.sleep(1100);
        dialog.findViewById(R.id.tv_audio_action).performClick();
        dialog.findViewById(R.id.tv_audio_send).performClick();
        waitFor("the voice message", () -> received(other).size() == 1);
        JSONObject sent = received(other).get(0).getJSONObject("data");
        assertEquals(3, sent.getIntValue("contentType"));
        assertTrue(sent.getLongValue("resourceDuration") >= 1000);
        assertTrue(sent.getString("resourceUrl"), sent.getString("resourceUrl").startsWith(server.baseUrl() + "files/"));
        assertEquals(1, rows(chat));
    }

    @Test
    public void aStrangerWithoutMoneyGetsTheCoinDialogAfterTheFreeMessages() {
        User other = newUser("小李");
        registerAndLogin("secret1");
        PrivateChatActivity chat = openChat(other);
        // Four sends with no follow relation in either direction. Only three reach the server, and
        // the fourth brings up the coin dialog.
        for (int i = 1; i <= 4; i++) {
            typeAndSend(chat, "消息" + i);
        }
        // The instanceof check tells the coin dialog apart from any other dialog that may be the
        // latest one.
        waitFor("the coin dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("麻花币不足，充值后才能继续私聊", dialog.getContentView().getText().toString());
        assertEquals(3, received(other).size());
    }

    @Test
    public void aVideoFromTheOtherSideOpensThePlayerWithItsUrl() throws Exception {
        User other = newUser("小李");
        User me = registerAndLogin("secret1");
        server.store().follows(me.uid).add(other.uid);
        PrivateChatActivity chat = openChat(other);
        String url = server.baseUrl() + "files/clip.mp4";
        // The resource field holds a JSON object; resourceType 3 with a URL under the server's
        // files path makes the row a video.
        sendAs(other, me, "contentType=4&resource=" + URLEncoder.encode("{\"resourceType\":3,\"resourceUrl\":\"" + url
                + "\",\"coverUrl\":\"\",\"width\":320,\"height\":240}", "UTF-8"));
        waitFor("the video row", () -> rows(chat) == 1);
        // Tapping the video row's bubble must start the player with the very URL that was sent.
        row((RecyclerView) chat.findViewById(R.id.rv_item_list), 1).findViewById(R.id.vg_chat_bubble).performClick();
        VideoPlayActivity video = followStartedActivity(chat, VideoPlayActivity.class);
        assertEquals(url, shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoURIString());

        // Calling the navigator directly with an empty URL tests the player's own guard: it toasts
        // and finishes at once.
        Navigator.getInstance().gotoVideoPlay(chat, "", 0, 0);
        VideoPlayActivity none = followStartedActivity(chat, VideoPlayActivity.class);
        assertEquals("视频地址无效", lastToast());
        assertTrue(none.isFinishing());
    }

    private View donatePopup(PrivateChatActivity chat) {
        // The popup's view is reached through the private fields mDonateMaHuaCoinDialog and then
        // mContentView. The lookup depends on those exact names and on the donate button having
        // created the dialog first.
        return (View) field(field(chat, "mDonateMaHuaCoinDialog"), "mContentView");
    }

    @Test
    public void givingCoinsNeedsAnAmountAndADonateCardFromTheMallThenMovesTheCoinsAndSaysSo() {
        User other = newUser("小李");
        User me = registerAndLogin("secret1");
        // Setting the server-side balance before the chat opens makes the popup show 20.0.
        me.mhCoin = 20;
        server.store().follows(other.uid).add(me.uid);
        PrivateChatActivity chat = openChat(other);
        chat.findViewById(R.id.rl_donate_mahua_coin).performClick();
        settle();
        View popup = donatePopup(chat);
        assertEquals("20.0", ((TextView) popup.findViewById(R.id.tv_my_mh_coin_count)).getText().toString());
        // With the amount field still empty, tapping donate only toasts.
        popup.findViewById(R.id.tv_btn_donate).performClick();
        assertEquals("请输入正确的赠送数量", lastToast());
        assertEquals("a number, as Double.valueOf reads it", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                ((EditText) popup.findViewById(R.id.et_donate_mh_coin_count)).getInputType());

        settle();
        ((EditText) popup.findViewById(R.id.et_donate_mh_coin_count)).setText("5");
        popup.findViewById(R.id.tv_btn_donate).performClick();
        waitFor("the mall offer", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && "道具数量不足".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        MaHuaMallActivity mall = followStartedActivity(chat, MaHuaMallActivity.class);
        // After the mall exchange, the balance drops from 20.0 to 19.0, so the card came out of
        // the coins.
        MallTest.exchange(this, mall, 50);
        assertEquals(19.0, me.mhCoin, 0.001);

        settle();
        // The popup is opened again and re-read before the second donation.
        chat.findViewById(R.id.rl_donate_mahua_coin).performClick();
        settle();
        popup = donatePopup(chat);
        ((EditText) popup.findViewById(R.id.et_donate_mh_coin_count)).setText("5");
        popup.findViewById(R.id.tv_btn_donate).performClick();
        // The thanks text is a push of type 17 whose content names the amount. After it, 5 coins
        // have moved: my balance goes from 19 to 14 and the other user ends at 5.
        waitFor("the thanks text", () -> received(other).stream().anyMatch(
                m -> m.getIntValue("type") == 17 && "我赠送给你5个麻花币，快拿去花吧!".equals(m.getJSONObject("data").getString("content"))));
        assertEquals(14.0, me.mhCoin, 0.001);
        assertEquals(5.0, other.mhCoin, 0.001);
        waitFor("the text in the chat", () -> rows(chat) == 1);
    }
}
