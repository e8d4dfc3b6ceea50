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
        return (ViewPager) ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0);
    }

    @Test
    public void theHomeAndChannelBannersShowTheServersAdsAndATapFollowsTheAd() {
        registerAndLogin("secret1");
        List<Object> ads = server.store().seedList("ads");
        JSONObject home = new JSONObject().fluentPut("id", 901).fluentPut("adInfoType", 2).fluentPut("channelId", 0)
                .fluentPut("title", "春节活动").fluentPut("pic", "").fluentPut("url", server.baseUrl() + "files/spring.html");
        JSONObject channel = new JSONObject().fluentPut("id", 902).fluentPut("adInfoType", 1).fluentPut("channelId", 3)
                .fluentPut("title", "做任务").fluentPut("pic", "").fluentPut("url", "quavovan://tasklist");
        ads.add(home);
        ads.add(channel);
        try {
            HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            settle();
            ((ViewGroup) homeActivity.findViewById(R.id.view_main_tabs)).getChildAt(1).performClick();
            settle();
            ViewPager homeBanner = pages(homeActivity);
            assertEquals(2, homeBanner.getAdapter().getCount());
            homeBanner.setCurrentItem(1, false);
            settle();
            homeBanner.getChildAt(homeBanner.getChildCount() - 1).performClick();
            Intent web = shadowOf(homeActivity).getNextStartedActivity();
            assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("春节活动", web.getStringExtra("title"));

            ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class,
                    new Intent().putExtra("extra_channel_id", 3L)).setup().get();
            settle();
            ViewPager channelBanner = pages(detail);
            assertEquals(2, channelBanner.getAdapter().getCount());
            assertEquals(View.VISIBLE, detail.findViewById(R.id.vg_banner).getVisibility());
            channelBanner.setCurrentItem(1, false);
            settle();
            channelBanner.getChildAt(channelBanner.getChildCount() - 1).performClick();
            settle();
            assertEquals(TaskListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

            ChannelDetailActivity noAds = Robolectric.buildActivity(ChannelDetailActivity.class,
                    new Intent().putExtra("extra_channel_id", 4L)).setup().get();
            settle();
            assertTrue(describe(noAds), noAds.findViewById(R.id.vg_banner).getVisibility() == View.GONE);
        } finally {
            ads.remove(home);
            ads.remove(channel);
        }
    }
}
