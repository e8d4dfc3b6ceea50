package com.quavovan.app.feed;

import static org.junit.Assert.assertEquals;

import com.quavovan.app.R;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.channel.PostImageActivity;
import com.quavovan.app.ui.activity.channel.PostVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PostMediaTest extends PostsTestBase {

    @Test
    public void publishingWithoutPickedMediaIsRefused() {
        registerAndLogin("secret1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();

        Navigator.getInstance().gotoPostChannelImage(home);
        PostImageActivity image = followStartedActivity(home, PostImageActivity.class);
        image.findViewById(R.id.rl_publish).performClick();
        settle();
        assertEquals(context.getString(R.string.post_tips_no_image), lastToast());

        Navigator.getInstance().gotoPostChannelVideo(home);
        PostVideoActivity video = followStartedActivity(home, PostVideoActivity.class);
        video.findViewById(R.id.rl_publish).performClick();
        settle();
        assertEquals(context.getString(R.string.post_tips_no_video), lastToast());
    }
}
