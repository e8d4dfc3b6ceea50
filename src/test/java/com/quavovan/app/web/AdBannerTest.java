/*
 * Checks the ad banners on the home page and on channel pages against the server's seeded ads,
 * plus one channel ad added for the test and removed in finally. A tap on an ad opens what the ad
 * points to: a web page for the home ad, an app link for the channel ad. served() fetches a URL
 * over HTTP so the test can check what the server really answers for the page and the image.
 */
package com.quavovan.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.WebPageActivity;
import com.quavovan.app.ui.activity.channel.ChannelDetailActivity;
import com.quavovan.app.ui.activity.task.TaskListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class AdBannerTest extends AppTestBase {

    private static ViewPager pages(android.app.Activity root) {
        // The banner view holds its ViewPager as its first child.
        return (ViewPager) ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0);
    }

    /** The type of what the server answers at the URL. */
    private static String served(String url) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // Fails unless the server answers 200, so a wrong URL fails here rather than in the type
        // check.
        assertEquals(200, connection.getResponseCode());
        return connection.getContentType();
    }

    @Test
    public void theHomeAndChannelBannersShowTheServersAdsAndATapFollowsTheAd() throws Exception {
        registerAndLogin("secret1");
        List<Object> ads = server.store().seedList("ads");
        // adInfoType 1 with channelId 3 ties this ad to channel 3; its empty pic and app-link url
        // make a tap lead to the task list.
        JSONObject channel = new JSONObject().fluentPut("id", 902).fluentPut("adInfoType", 1).fluentPut("channelId", 3)
                .fluentPut("title", "做任务").fluentPut("pic", "").fluentPut("url", "quavovan://tasklist");
        ads.add(channel);
        try {
            HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            settle();
            ((ViewGroup) homeActivity.findViewById(R.id.view_main_tabs)).getChildAt(1).performClick();
            settle();
            ViewPager homeBanner = pages(homeActivity);
            // The home banner keeps its single page, so the added channel ad is not shown there.
            assertEquals(1, homeBanner.getAdapter().getCount());
            homeBanner.getChildAt(0).performClick();
            Intent web = shadowOf(homeActivity).getNextStartedActivity();
            assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("新人福利", web.getStringExtra("title"));
            assertEquals("text/html", served(web.getStringExtra("url")));
            assertEquals("image/png", served(server.fileUrl("ad_newcomer.png")));

            ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class,
                    new Intent().putExtra("extra_channel_id", 3L)).setup().get();
            settle();
            ViewPager channelBanner = pages(detail);
            // Channel 3 shows its seeded ad plus the added one, two pages in all.
            assertEquals(2, channelBanner.getAdapter().getCount());
            assertEquals(View.VISIBLE, detail.findViewById(R.id.vg_banner).getVisibility());
            channelBanner.setCurrentItem(1, false);
            settle();
            // After moving to item 1, the last child added to the pager is taken as that page's
            // view; clicking it follows the ad's app link.
            channelBanner.getChildAt(channelBanner.getChildCount() - 1).performClick();
            settle();
            assertEquals(TaskListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

            ChannelDetailActivity noAds = Robolectric.buildActivity(ChannelDetailActivity.class,
                    new Intent().putExtra("extra_channel_id", 4L)).setup().get();
            settle();
            // Channel 4 has no ads, so the whole banner area is hidden rather than left empty.
            assertTrue(describe(noAds), noAds.findViewById(R.id.vg_banner).getVisibility() == View.GONE);
        } finally {
            ads.remove(channel);
        }
    }
}
