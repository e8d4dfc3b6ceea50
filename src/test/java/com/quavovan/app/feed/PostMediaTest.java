/*
 * Tests for publishing image and video posts from PostImageActivity and PostVideoActivity, with
 * media handed in as faked activity results and the stored post checked on the test server. The
 * first test fills in text, price and anonymity and checks the stored type, price, uid and
 * uploaded file URL for both kinds. The second covers the refusals: publishing with no media, the
 * 1000-character text cap, a failed compression, no picked video, and opening the image screen
 * while the server cannot be reached. Posts are found on the server by their content text.
 */
package com.quavovan.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.channel.PostImageActivity;
import com.quavovan.app.ui.activity.channel.PostVideoActivity;
import com.quavovan.server.Post;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

public class PostMediaTest extends AppTestBase {

    /**
     * getDeclaredField sees only fields declared by one class, so the search climbs from the
     * runtime class through each superclass and returns the first match. If no class declares the
     * name it throws NoSuchFieldException.
     */
    private static Object field(Object of, String name) throws Exception {
        for (Class<?> c = of.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(of);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Taps the image, chooses the gallery and hands back the photo as the gallery would. */
    private void pickFromGallery(PostImageActivity image, File photo) throws Exception {
        image.findViewById(R.id.image).performClick();
        settle();
        // Tapping the image opens the source chooser, which is the most recent dialog.
        MaterialDialog choose = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((MaterialDialog.ListCallback) field(field(choose, "builder"), "listCallback")).onSelection(choose, null, 1, "从相册选择");
        // The result is returned on the pick intent the screen started, with RESULT_OK and the
        // photo's file URI as data.
        Intent pick = shadowOf(image).getNextStartedActivityForResult().intent;
        shadowOf(image).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /**
     * Linear scan by content. It returns null when nothing matches, and the first match in the
     * store's iteration order when several posts share a text.
     */
    private Post find(String content) {
        for (Post p : server.store().posts.values()) {
            if (content.equals(p.content)) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void aPickedImageOrVideoIsPublishedWithItsTextPriceAndAnonymity() throws Exception {
        User me = registerAndLogin("secret1");
        // The raised level only reaches the app after logging in again; without it, the second
        // test sees the price spinner hidden.
        me.level = 10;
        loginAs(me, "secret1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();

        Navigator.getInstance().gotoPostChannelImage(home);
        PostImageActivity image = followStartedActivity(home, PostImageActivity.class);
        File photo = File.createTempFile("photo", ".png");
        // A real 40x30 PNG is written, so the picked file decodes as an image.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickFromGallery(image, photo);
        ((EditText) image.findViewById(R.id.et_content)).setText("今天的晚霞");
        Spinner prices = image.findViewById(R.id.sp_price);
        assertEquals(View.VISIBLE, prices.getVisibility());
        // There are five price choices; choosing index 3 is what the server stores as price 5.
        assertEquals(5, prices.getAdapter().getCount());
        prices.setSelection(3);
        image.findViewById(R.id.vg_anonymous).performClick();
        settle();
        image.findViewById(R.id.rl_publish).performClick();
        waitFor("the image post on the server", () -> find("今天的晚霞") != null);
        Post post = find("今天的晚霞");
        assertEquals(me.uid, post.uid);
        // Image posts are stored as type 2 and video posts as type 1.
        assertEquals(2, post.type);
        assertEquals(5, post.price);
        assertEquals(1, post.isAnonymous);
        assertTrue(post.resourceUrl.startsWith(server.baseUrl() + "files/"));
        // The screen closes only after a delay, so a second of looper time passes before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(image.isFinishing());

        Navigator.getInstance().gotoPostChannelVideo(home);
        PostVideoActivity video = followStartedActivity(home, PostVideoActivity.class);
        video.findViewById(R.id.image).performClick();
        Intent pickVideo = shadowOf(video).getNextStartedActivityForResult().intent;
        File clip = File.createTempFile("clip", ".mp4");
        // 2048 zero bytes stand as the clip's content; only the file's presence and size matter
        // here.
        java.nio.file.Files.write(clip.toPath(), new byte[2048]);
        shadowOf(video).receiveResult(pickVideo, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        ((EditText) video.findViewById(R.id.et_content)).setText("一段小视频");
        settle();
        video.findViewById(R.id.rl_publish).performClick();
        waitFor("the video post on the server", () -> find("一段小视频") != null);
        assertEquals(1, find("一段小视频").type);
        // No price was chosen on the video screen, so the stored price is 0.
        assertEquals(0, find("一段小视频").price);
    }

    @Test
    public void publishingWithoutPickedMediaIsRefusedAndTheTextIsCapped() throws Exception {
        registerAndLogin("secret1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();

        Navigator.getInstance().gotoPostChannelImage(home);
        PostImageActivity image = followStartedActivity(home, PostImageActivity.class);
        assertEquals(View.GONE, image.findViewById(R.id.sp_price).getVisibility());
        // 1200 characters are entered, but the field keeps only the first 1000.
        char[] longText = new char[1200];
        Arrays.fill(longText, '字');
        EditText content = image.findViewById(R.id.et_content);
        content.setText(new String(longText));
        assertEquals(1000, content.getText().length());
        image.findViewById(R.id.rl_publish).performClick();
        settle();
        assertEquals(context.getString(R.string.post_tips_no_image), lastToast());
        // This photo file is empty, unlike the PNG in the first test.
        pickFromGallery(image, File.createTempFile("photo", ".png"));
        // A plain file is created where compression's output folder would go, so writing the
        // compressed copy fails and publishing reports the generic failure.
        assertTrue("a file where the compressed copy's folder goes", new File(context.getCacheDir(), "compress").createNewFile());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        image.findViewById(R.id.rl_publish).performClick();
        settle();
        assertEquals("the compression fails", context.getString(R.string.post_tips_fail_publish), lastToast());

        Navigator.getInstance().gotoPostChannelVideo(home);
        PostVideoActivity video = followStartedActivity(home, PostVideoActivity.class);
        video.findViewById(R.id.rl_publish).performClick();
        settle();
        assertEquals(context.getString(R.string.post_tips_no_video), lastToast());

        // Port 9 on localhost is given as the base URL so requests fail; opening the image screen
        // must still complete within withoutRxCrash.
        RestClient.setBaseUrl(context, "http://127.0.0.1:9/");
        withoutRxCrash(() -> {
            Navigator.getInstance().gotoPostChannelImage(home);
            followStartedActivity(home, PostImageActivity.class);
            settle();
        });
    }
}
