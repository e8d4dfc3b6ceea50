/*
 * Exercises the room's MP store popup as a listener and the treasure box as a seated deputy,
 * mixing taps in the app with direct calls to the test server. The store shows how many image
 * cards the user holds. With no card it sends the user to the mall, where buy finds an item by id
 * and buys it. With a card, an image comment is picked, uploaded and carried over MQTT to a second
 * room. The treasure-box tests shorten the server's open time, and the @After step puts back 3 ×
 * 60 × 1000 = 180000 ms so a short time can't leak into the next test.
 */
package com.quavovan.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavovan.app.R;
import com.quavovan.app.data.entity.MPItemEntity;
import com.quavovan.app.data.entity.live.LiveCommentEntity;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.app.ui.activity.live.dialog.PopupMpStore;
import com.quavovan.app.ui.activity.user.MaHuaMallActivity;
import com.quavovan.server.LiveRoutes;
import com.quavovan.server.User;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/** The room's MP store (the image card and the mall), image comments and the treasure box. */
public class LiveMpTest extends LiveTestBase {

    /**
     * Mall item id of the image card. It is used both for the mall row search and for the direct
     * exchange call.
     */
    private static final long SEND_IMG_CARD = 55;

    @After
    public void defaultTreasureBox() {
        server.group(LiveRoutes.class).treasureBoxOpenTime = 3 * 60 * 1000L;
    }

    /**
     * Opens the store from the room's button and returns the popup held by the comment controller.
     * Fails at once if the popup didn't show.
     */
    private PopupMpStore openStore(LiveVoiceActivity room) {
        tap(view(room, R.id.vg_mp_store));
        PopupMpStore store = field(field(room, "mCommentController"), "popupMpStore");
        assertTrue(store.isShowing());
        return store;
    }

    /**
     * The card count as the store displays it, as text.
     */
    private static String picCards(PopupMpStore store) {
        return ((TextView) view(store.getContentView(), R.id.tv_pic_prop_count)).getText().toString();
    }

    /** Taps the mall item, then the buy popup's exchange button. */
    private void buy(MaHuaMallActivity mall, long id) {
        RecyclerView list = mall.findViewById(R.id.rv_item_list);
        List<?> items = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // Adapter positions run one ahead of getData() indices here: the loop checks items.get(row
        // - 1), so row ends as the adapter position of the match. If no item has the id, get
        // throws IndexOutOfBoundsException once row passes the end.
        int row = 1;
        while (((MPItemEntity) items.get(row - 1)).id != id) {
            row++;
        }
        // The list is sized and laid out by hand, then scrolled and settled, so a view holder gets
        // bound for row. findViewHolderForAdapterPosition returns null for a position with no
        // bound holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.scrollToPosition(row);
        settle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        settle();
        // The item click opens the buy dialog, and its exchange button sends the purchase.
        tap(view((View) field(field(mall, "mBuyMPItemDialog"), "mContentView"), R.id.tv_exchange));
    }

    /**
     * Writes a small real JPEG (40 × 30, one colour, quality 90) to a temp file, for the album
     * pick to return and the upload to send.
     */
    private static File image() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Returns the first comment in the room's list with cmtType 3, which the tests use to find the
     * image comment. Returns null while there is none, which the MQTT wait relies on.
     */
    private static LiveCommentEntity imageComment(LiveVoiceActivity room) {
        List<LiveCommentEntity> comments = field(field(room, "mCommentController"), "liveCommentEntityList");
        for (LiveCommentEntity c : comments) {
            if (c.cmtType == 3) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void withoutACardTheStoreLeadsToTheMallWhichSellsCardsWhileTheMhCoinLast() throws Exception {
        hostWithLive();
        User me = registerAndLogin("secret2");
        // The first buy takes 3 coins down to 1, so the card costs 2. The second buy is then
        // refused and the balance stays at 1.
        me.mhCoin = 3;
        LiveVoiceActivity room = enterRoom();

        PopupMpStore store = openStore(room);
        assertEquals("0", picCards(store));
        tap(view(store.getContentView(), R.id.fl_pic_prop));
        // Tapping the card slot with no card held asks to go to the mall. Confirming closes the
        // store and starts the mall activity.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否前往MP商城购买?", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertFalse(store.isShowing());

        MaHuaMallActivity mall = followStartedActivity(room, MaHuaMallActivity.class);
        buy(mall, SEND_IMG_CARD);
        assertEquals("购买成功", lastToast());
        assertEquals(1.0, me.mhCoin, 0.001);
        buy(mall, SEND_IMG_CARD);
        assertEquals("麻花币不足", lastToast());
        assertEquals(1.0, me.mhCoin, 0.001);

        // Reopening the store reads the new count of 1.
        store = openStore(room);
        assertEquals("1", picCards(store));
    }

    @Test
    public void anImageCommentUsesACardIsUploadedAndTheOtherListenerSeesIt() throws Exception {
        hostWithLive();
        // A second listener enters first, so its room is already open to receive the image comment
        // over MQTT.
        registerAndLogin("secret2");
        LiveVoiceActivity othersRoom = enterRoom();
        User me = registerAndLogin("secret3");
        // Two coins pay for exactly one card through the server, so the store shows 1.
        me.mhCoin = 2;
        assertEquals(0, (int) api(me, "mhitem/exchange", "mhItemId", String.valueOf(SEND_IMG_CARD)).getInteger("status"));
        LiveVoiceActivity room = enterRoom();

        PopupMpStore store = openStore(room);
        assertEquals("1", picCards(store));
        tap(view(store.getContentView(), R.id.fl_pic_prop));
        MaterialDialog choose = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((MaterialDialog.ListCallback) field(field(choose, "builder"), "listCallback")).onSelection(choose, null, 1, "从相册选择");
        // The album pick was started for a result. Answering it with the JPEG's file URI hands the
        // image back to the room.
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        settle();
        // The picked image opens the card popup, whose send button posts the comment.
        Object card = field(field(room, "mCommentController"), "mImageCardDialog");
        assertTrue(((PopupWindow) field(card, "popupWindow")).isShowing());
        tap(view((View) field(card, "view"), R.id.tv_send));

        LiveCommentEntity mine = imageComment(room);
        // This is the entry in the room's own list. Its status turns 0 once sent, and a URL under
        // the test server's files path shows the image was uploaded.
        waitFor("the image comment sent", () -> mine.status == 0);
        String url = mine.resourceInfo.resourceUrl;
        assertTrue(url, url.startsWith(server.baseUrl() + "files/"));
        assertFalse(store.isShowing());
        waitFor("the image comment over MQTT", () -> imageComment(othersRoom) != null);
        LiveCommentEntity seen = imageComment(othersRoom);
        assertEquals(me.uid, seen.uid);
        assertEquals(url, seen.resourceInfo.resourceUrl);
        // The card's remaining count is 0 after the send, so the single card was used up.
        JSONObject held = api(me, "mhitem/userHave").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(0, held.getJSONObject("usingInfo").getIntValue("remainingNum"));
    }

    /** Seats the app user as a deputy through the server and waits for the room to show it. */
    private void takeTheMic(User host, User me) throws Exception {
        // The toast in the wait is the one the room shows when the app user is seated, as the
        // wait's label reads.
        onMic = true;
        api(me, "live/" + liveId + "/deputyHost/apply");
        api(host, "live/" + liveId + "/deputyHost/up", "targetId", String.valueOf(me.uid));
        waitFor("the seat", () -> "你已上麦".equals(lastToast()));
    }

    /**
     * Reads the tip text of a dialog held by the MP controller, with the dialog named by its field
     * name.
     */
    private static String tips(LiveVoiceActivity room, String dialog) {
        return ((TextView) field(field(field(room, "mMpController"), dialog), "tvTips")).getText().toString();
    }

    @Test
    public void aDeputyOpensTheTreasureBoxWhenItsCountdownEnds() throws Exception {
        // A 1000 ms open time, shown as a one-second countdown once the app user is seated.
        server.group(LiveRoutes.class).treasureBoxOpenTime = 1000;
        User host = hostWithLive();
        User me = registerAndLogin("secret2");
        double mhCoin = me.mhCoin;
        LiveVoiceActivity room = enterRoom();
        View box = view(room, R.id.vg_treasure_box);
        assertEquals(View.VISIBLE, box.getVisibility());
        // Before seating, the box is visible but a tap only reports it closed. The countdown
        // appears once the app user takes the mic.
        tap(box);
        assertEquals("宝箱已关闭", tips(room, "mTreasureTipsDialog"));

        takeTheMic(host, me);
        assertEquals("1秒", ((TextView) view(room, R.id.tv_treasure_box_time)).getText().toString());
        tap(box);
        assertEquals("宝箱倒计时中，请稍后再来", tips(room, "mTreasureTipsDialog"));

        // 1100 exceeds the 1000 ms open time by 100. The main looper is then advanced a second so
        // the countdown's callbacks run and the open is requested.
        idle(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the reward", () -> field(field(room, "mMpController"), "mTreasureOpenDialog") != null);
        assertEquals("恭喜获得1麻花币", tips(room, "mTreasureOpenDialog"));
        // Opening the box pays exactly 1 coin and hides the box.
        assertEquals(mhCoin + 1, me.mhCoin, 0.001);
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void leavingTheMicStopsTheCountdownAndTheServerRefusesAnEarlyOpen() throws Exception {
        server.group(LiveRoutes.class).treasureBoxOpenTime = 5000;
        User host = hostWithLive();
        User me = registerAndLogin("secret2");
        double mhCoin = me.mhCoin;
        LiveVoiceActivity room = enterRoom();
        TextView time = view(room, R.id.tv_treasure_box_time);

        takeTheMic(host, me);
        assertEquals("5秒", time.getText().toString());
        // The server takes the app user off the mic. The countdown text hides, and 30 looper
        // seconds pass without the box opening.
        api(me, "live/" + liveId + "/deputyHost/down", "targetId", String.valueOf(me.uid));
        waitFor("off the mic", () -> "你已下麦".equals(lastToast()));
        assertEquals(View.GONE, time.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        tap(view(room, R.id.vg_treasure_box));
        assertEquals("宝箱已关闭", tips(room, "mTreasureTipsDialog"));

        // Back on the mic, 30 looper seconds run the app's 5-second countdown out. The server
        // still refuses the open, so no reward dialog is made and the coins stay the same.
        takeTheMic(host, me);
        assertEquals(View.VISIBLE, time.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor("the refusal", () -> "宝箱还没到开启时间".equals(lastToast()));
        assertNull(field(field(room, "mMpController"), "mTreasureOpenDialog"));
        assertEquals(mhCoin, me.mhCoin, 0.001);
    }
}
