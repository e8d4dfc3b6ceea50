/*
 * Tests gifting in a live room. A listener opens the gift dialog, picks an item from the first
 * page of its pager and donates. The tests check balances on the server's User objects, the gift
 * banner, the room's comment list and the host's income. They also cover refusal when coins run
 * short, the page dots, and a list with nothing to pick. Tests that change the server's gift seed
 * list restore it in finally.
 */
package com.quavovan.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavovan.app.R;
import com.quavovan.app.data.entity.live.LiveCommentEntity;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.app.ui.activity.wallet.WalletRechargeActivity;
import com.quavovan.server.Json;
import com.quavovan.server.User;

import org.junit.Test;

import java.util.List;

public class LiveGiftTest extends LiveTestBase {

    private View openGiftDialog(LiveVoiceActivity room) {
        tap(view(room, R.id.vg_gift));
        return field(field(field(room, "mGiftController"), "mGiftDonateDialog"), "mContentView");
    }

    /**
     * Reads the pager adapter's page views by field name and clicks on the first page only,
     * passing a null view with both position and id set to index.
     */
    private void pickGift(View dialog, int index) {
        ViewPager pager = view(dialog, R.id.vp_items);
        List<View> pages = field(pager.getAdapter(), "mViews");
        ((GridView) pages.get(0)).performItemClick(null, index, index);
    }

    /**
     * True when any comment in the controller's list contains the text; comments with null content
     * are skipped.
     */
    private static boolean hasComment(LiveVoiceActivity room, String text) {
        List<LiveCommentEntity> comments = field(field(room, "mCommentController"), "liveCommentEntityList");
        for (LiveCommentEntity c : comments) {
            if (c.content != null && c.content.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aListenerGivesTheHostALiveGiftAndTheRoomShowsIt() throws Exception {
        User host = hostWithLive();
        User deputy = registerAndLogin("secret3");
        User me = registerAndLogin("secret2");
        // With 250 coins the dialog shows 2.5. Item 1 costs 100, so after the gift the buyer has
        // 150, shown as 1.5, and the host has 100 more.
        me.money = 250;
        long hostMoney = host.money;
        LiveVoiceActivity room = enterRoom();
        api(deputy, "live/" + liveId + "/join");
        api(deputy, "live/" + liveId + "/deputyHost/apply");
        // A second user is seated as deputy so a gift can go to someone other than the host.
        api(host, "live/" + liveId + "/deputyHost/up", "targetId", String.valueOf(deputy.uid));

        View dialog = openGiftDialog(room);
        assertTrue(((TextView) view(dialog, R.id.tv_coin)).getText().toString().startsWith("2.5"));
        pickGift(dialog, 1);
        tap(view(dialog, R.id.btn_donate));
        TextView donator = view(room.findViewById(R.id.rl_gift_show_1), R.id.tv_notify_donator);
        waitFor("the gift banner", () -> me.nickName.equals(donator.getText().toString()));
        waitFor("the gift comment", () -> hasComment(room, "送给" + host.nickName + " 麦克风 x1"));

        assertEquals(150, me.money);
        assertEquals(hostMoney + 100, host.money);
        waitFor("the new balance", () -> ((TextView) view(dialog, R.id.tv_coin)).getText().toString().startsWith("1.5"));

        // a gift to a deputy is no income of the host's, in the room as on the server
        api(me, "gift/donation", "toUid", String.valueOf(deputy.uid), "giftId", "12", "liveId", String.valueOf(liveId));
        // Gift 12 sent to the deputy leaves the room's income text and the server's hostIncome at
        // the 100 from the first gift.
        waitFor("the deputy's gift", () -> hasComment(room, "送给" + deputy.nickName + " 麦克风 x1"));
        assertEquals("100", ((TextView) view(room, R.id.tv_income)).getText().toString());
        assertEquals(100, api(host, "live/" + liveId + "/join").getJSONObject("data").getLongValue("hostIncome"));
    }

    @Test
    public void tooFewCoinsAreRefusedAndLeadToRecharge() throws Exception {
        User host = hostWithLive();
        User me = registerAndLogin("secret2");
        // 50 coins are below item 1's price of 100, so the dialog refuses and the balance does not
        // change.
        me.money = 50;
        LiveVoiceActivity room = enterRoom();

        View dialog = openGiftDialog(room);
        pickGift(dialog, 1);
        tap(view(dialog, R.id.btn_donate));
        assertEquals("麻花币不足，请先充值", lastToast());
        assertEquals(50, me.money);

        tap(view(dialog, R.id.tv_recharge));
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(WalletRechargeActivity.class.getName(), next.getComponent().getClassName());

        // the balance the dialog shows is stale: the server refuses what the app let through
        me.money = 150;
        // The dialog lets the gift through with 150 coins. The server balance is then cut to 20
        // before the tap, so the refusal comes from the server: no coins are taken and no gift
        // comment appears.
        openGiftDialog(room);
        pickGift(dialog, 1);
        me.money = 20;
        tap(view(dialog, R.id.btn_donate));
        waitFor("the server's refusal", () -> "余额不足，请先充值".equals(lastToast()));
        assertEquals(20, me.money);
        assertTrue(!hasComment(room, "麦克风"));
    }

    /**
     * Returns the resource id that the dot's drawable was created from, which tells the current
     * page's dot apart from the others.
     */
    private static int dot(LinearLayout nav, int index) {
        return shadowOf(((ImageView) nav.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theGiftPagesDotMarksTheCurrentPage() throws Exception {
        hostWithLive();
        registerAndLogin("secret2");
        // The seed list is edited in place and a clone is kept; finally restores it even if an
        // assertion fails.
        JSONArray gifts = server.store().seedList("gifts");
        JSONArray saved = (JSONArray) gifts.clone();
        try {
            // Six extra type 2 gifts, ids 101 to 106, bring the dialog to two pages, and so to two
            // dots.
            for (int id = 101; id <= 106; id++) {
                gifts.add(Json.obj("id", id, "type", 2, "name", "礼物" + id, "imgUrl", "", "price", 10));
            }
            View dialog = openGiftDialog(enterRoom());
            LinearLayout nav = view(dialog, R.id.ll_nav);
            assertEquals(2, nav.getChildCount());
            assertEquals(R.drawable.nav_current, dot(nav, 0));
            assertEquals(R.drawable.nav_normal, dot(nav, 1));
            ((ViewPager) view(dialog, R.id.vp_items)).setCurrentItem(1);
            // After moving to page 1, the two dots swap drawables.
            assertEquals(R.drawable.nav_normal, dot(nav, 0));
            assertEquals(R.drawable.nav_current, dot(nav, 1));
        } finally {
            gifts.clear();
            gifts.addAll(saved);
        }
    }

    @Test
    public void anEmptyGiftListAsksForAGiftAndDonatesNothing() throws Exception {
        hostWithLive();
        User me = registerAndLogin("secret2");
        me.money = 150;
        JSONArray gifts = server.store().seedList("gifts");
        JSONArray saved = (JSONArray) gifts.clone();
        try {
            // Removing every type 2 gift leaves the dialog nothing to pick. Donating without a
            // choice is refused, and no coins move.
            gifts.removeIf(g -> ((JSONObject) g).getIntValue("type") == 2);
            LiveVoiceActivity room = enterRoom();
            View dialog = openGiftDialog(room);
            tap(view(dialog, R.id.btn_donate));
            assertEquals("请选择礼物", lastToast());
            assertEquals(150, me.money);
            assertTrue(!hasComment(room, "送给"));
        } finally {
            gifts.clear();
            gifts.addAll(saved);
        }
    }
}
