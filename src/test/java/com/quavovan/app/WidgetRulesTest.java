/*
 * Checks rules inside custom views under Robolectric, moving time only by idling the main looper.
 * Three cases are covered: the cycling pagers wrapping past their last page, VoicePlayBar
 * animating its progress or indicator, and MainTabsView choosing which fragment shows in
 * fl_container. MainLooperRxClock is installed before each test and removed after, so Rx intervals
 * on the main thread read the same looper clock that advance moves. Views are hosted in a bare
 * Activity at a fixed size, so they are laid out before their timers run.
 */
package com.quavovan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.quavovan.app.data.entity.live.RoomEntity;
import com.quavovan.app.model.resource.VoiceBarResource;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.fragment.ChannelFragment;
import com.quavovan.app.ui.fragment.MyProfileFragment;
import com.quavovan.app.ui.fragment.RecommendFragment;
import com.quavovan.app.ui.view.custom.CycleBroadcastView;
import com.quavovan.app.ui.view.custom.CycleRoomListView;
import com.quavovan.app.ui.view.custom.MainTabsView;
import com.quavovan.app.ui.view.custom.VoicePlayBar;
import com.quavovan.app.util.AndroidUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

/** The rules in the widgets that the jobs rest on. */
public class WidgetRulesTest extends AppTestBase {

    @Before
    public void timeRxByTheMainLooper() {
        MainLooperRxClock.install();
    }

    @After
    public void restoreRxClock() {
        MainLooperRxClock.uninstall();
    }

    /**
     * This runs every main-looper task that falls due within millis and moves the looper clock
     * forward by that amount.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Activity host(View view, int width, int height) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(view, new ViewGroup.LayoutParams(width, height));
        // Idling runs the queued layout pass, so the view has its given size before the test
        // drives it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** From the last page, the view's own 4 s timer goes on to page 0 and then to page 1. */
    private static void assertAdvancesPastTheLastPage(RecyclerViewPager pager) {
        // After 1 s the pager is still on 99. After 4 s in all it has wrapped to 0.
        pager.scrollToPosition(99);
        advance(1000);
        assertEquals(99, pager.getCurrentPosition());
        advance(3000);
        assertEquals(0, pager.getCurrentPosition());
        // Five seconds after the wrap, one 4 s period plus 1 s, the pager is on page 1.
        advance(4000);
        advance(1000);
        assertEquals(1, pager.getCurrentPosition());
    }

    @Test
    public void cyclingViewsKeepAdvancingAtTheirLastPage() {
        CycleRoomListView rooms = new CycleRoomListView(context);
        host(rooms, 300, 100);
        RoomEntity a = new RoomEntity();
        a.title = "甲";
        RoomEntity b = new RoomEntity();
        b.title = "乙";
        rooms.startShow(Arrays.asList(a, b), true);
        assertAdvancesPastTheLastPage(rooms);
        // Stopping the first view means its timer does not keep running while the second view's
        // time is advanced.
        rooms.stop();

        CycleBroadcastView broadcast = new CycleBroadcastView(context);
        host(broadcast, 300, 10);
        broadcast.startShow(Arrays.asList("一", "二", "三"));
        assertAdvancesPastTheLastPage(broadcast);
        broadcast.stop();
    }

    @Test
    public void voicePlayBarAnimatesToTheRequestedProgress() {
        VoicePlayBar bar = new VoicePlayBar(context);
        host(bar, 300, 40);
        bar.setProgress(30);
        // Progress is reached only after the animation has run, hence the 300 ms advance before
        // each check.
        advance(300);
        assertEquals(30, bar.pbPlay.getProgress());
        bar.setProgress(80);
        advance(300);
        assertEquals(80, bar.pbPlay.getProgress());
        bar.setProgress(-5);
        assertEquals(0, bar.pbPlay.getProgress());
        bar.setProgress(50);
        advance(300);
        assertEquals(50, bar.pbPlay.getProgress());
        bar.setProgress(0);
        assertEquals(0, bar.pbPlay.getProgress());

        VoiceBarResource decor = new VoiceBarResource();
        decor.id = 1;
        // A decor whose id is 1 hides pbPlay. From then on, progress moves ivIndicator instead.
        bar.useDecor(decor);
        assertEquals(View.GONE, bar.pbPlay.getVisibility());
        bar.setProgress(50);
        advance(300);
        // The travel is the bar's 300 px less 24 dp and twice 4 dp. At a density of 1 that is 268
        // px, so 50 puts the indicator near 134, within 1 px.
        int travel = 300 - AndroidUtil.dipToPx(context, 24) - 2 * AndroidUtil.dipToPx(context, 4);
        assertEquals(travel / 2f, bar.ivIndicator.getTranslationX(), 1f);
        bar.setProgress(0);
        assertEquals(0f, bar.ivIndicator.getTranslationX(), 0f);
    }

    private static View tab(HomeActivity home, String title) {
        MainTabsView tabs = (MainTabsView) home.findViewById(R.id.view_main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View cell = tabs.getChildAt(i);
            // A tab cell is matched by the text of its first child, so the title must equal that
            // text exactly.
            if (cell instanceof ViewGroup && title.equals(((TextView) ((ViewGroup) cell).getChildAt(0)).getText().toString())) {
                return cell;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private static Class<?> shownPage(HomeActivity home) {
        Class<?> shown = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden() && fragment.getId() == R.id.fl_container) {
                // Only fragments added to fl_container and not hidden count, and more than one
                // such fragment fails the test.
                assertTrue("two pages shown", shown == null);
                shown = fragment.getClass();
            }
        }
        return shown;
    }

    private void click(HomeActivity home, String title) {
        tab(home, title).performClick();
        settle();
    }

    @Test
    public void theChannelTabShowsAListOfOneChannel() {
        // seedList returns the store's own list and the test changes it in place. The finally
        // block puts back the saved copy so other tests see the full seed.
        java.util.List<Object> channels = server.store().seedList("channels");
        java.util.List<Object> saved = new java.util.ArrayList<>(channels);
        try {
            // Clearing from index 1 onward leaves exactly one channel.
            channels.subList(1, channels.size()).clear();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            settle();
            withoutRxCrash(() -> click(home, "频道"));
            assertEquals(ChannelFragment.class, shownPage(home));
        } finally {
            channels.clear();
            channels.addAll(saved);
        }
    }

    @Test
    public void mainTabsSwitchPages() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        assertEquals(RecommendFragment.class, shownPage(home));
        click(home, "频道");
        assertEquals(ChannelFragment.class, shownPage(home));
        assertTrue(((TextView) ((ViewGroup) tab(home, "频道")).getChildAt(0)).isSelected());

        // The user logs in first, because the "我的" tab sends a logged-out user to LoginActivity
        // instead of showing a page.
        registerAndLogin("secret1");
        click(home, "我的");
        assertEquals(MyProfileFragment.class, shownPage(home));
        assertTrue(((TextView) ((ViewGroup) tab(home, "我的")).getChildAt(0)).isSelected());
        click(home, "推荐");
        assertEquals(RecommendFragment.class, shownPage(home));
    }
}
