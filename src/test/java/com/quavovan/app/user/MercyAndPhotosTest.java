/*
 * Covers three user screens, reached from the home screen or from a web page. They are the mercy
 * page with its progress tip and unlock grid, the photo album with upload, view and delete, and
 * the real-person photo check. Photos are made as real image files by image, and pick or crop
 * results are fed back with receiveResult. Uploads are awaited by polling toasts, the album
 * adapter or the server's User. The album delete is checked again on a freshly opened album, so
 * the server side is covered and not just the list.
 */
package com.quavovan.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.R;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.PhotoVerifyActivity;
import com.quavovan.app.ui.activity.ViewSinglePhotoActivity;
import com.quavovan.app.ui.activity.WebPageActivity;
import com.quavovan.app.ui.activity.imagepicker.CropActivity;
import com.quavovan.app.ui.activity.user.PhotoActivity;
import com.quavovan.app.ui.activity.user.UserMercyActivity;
import com.quavovan.app.ui.activity.user.UserPageActivity;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class MercyAndPhotosTest extends UserTestBase {

    /** A real image file of the given type (png or jpg). */
    private static File image(String extension) throws Exception {
        File file = File.createTempFile("photo", "." + extension);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress("png".equals(extension) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void mercyPageShowsTheValueTheTipAndThePrivilegeGridAndTheTipHides() {
        User me = registerAndLogin("secret1");
        // With 150 mercy, the next privilege at 500 needs 350 more, and the tip names that amount.
        me.mercy = 150;
        UserPageActivity page = openUserPage(home(), me.uid);
        // The mercy button sits in row 0 of the page list, the header.
        row((RecyclerView) page.findViewById(R.id.rv_item_list), 0).findViewById(R.id.iv_my_mercy).performClick();
        UserMercyActivity mercy = followStartedActivity(page, UserMercyActivity.class);
        String screen = describe(mercy);
        assertTrue(screen, screen.contains("150") && screen.contains("再获得350魅力值解锁「置顶评论」"));
        RecyclerView grid = mercy.findViewById(R.id.rv_item_list);
        // There are two privileges: the first counts as unlocked, and the second shows its
        // threshold of 500.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(mercy.getString(R.string.mercy_tips_has_unlock), text(row(grid, 0), R.id.tv_desc));
        assertEquals("魅力值达到500解锁", text(row(grid, 1), R.id.tv_desc));
        assertEquals(View.VISIBLE, mercy.findViewById(R.id.tv_tree_tip).getVisibility());
        // Advancing the main looper by 5 seconds runs the delayed hide of the tip.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(View.GONE, mercy.findViewById(R.id.tv_tree_tip).getVisibility());
    }

    @Test
    public void albumAddsAPickedPhotoShowsItAndDeletesItAfterConfirming() throws Exception {
        User me = registerAndLogin("secret1");
        HomeActivity home = home();
        Navigator.getInstance().gotoPhoto(home, me.uid, "我");
        PhotoActivity album = followStartedActivity(home, PhotoActivity.class);
        assertEquals("我的相册", album.getTitle().toString());
        album.findViewById(R.id.tv_toolbar_action).performClick();
        settle();
        MaterialDialog choose = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((MaterialDialog.ListCallback) field(field(choose, "builder"), "listCallback")).onSelection(choose, null, 1, "从相册选择");
        Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
        // The picker's result carries a file Uri to a fresh JPEG, which the album uploads.
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("jpg"))));
        waitFor("uploaded", () -> "上传成功".equals(lastToast()));
        RecyclerView list = album.findViewById(R.id.rv_photo_list);
        waitFor("shown", () -> list.getAdapter().getItemCount() == 1);

        row(list, 0).performClick();
        ViewSinglePhotoActivity one = followStartedActivity(album, ViewSinglePhotoActivity.class);
        // Viewing a photo passes its uploaded URL, which the server serves under files/.
        assertTrue(one.getIntent().getStringExtra("url").startsWith(server.baseUrl() + "files/"));

        row(list, 0).findViewById(R.id.iv_photo).performLongClick();
        settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("deleted", () -> list.getAdapter().getItemCount() == 0);
        settle();
        // A new album screen loads from the server, so 0 rows proves the photo was deleted there.
        Navigator.getInstance().gotoPhoto(home, me.uid, "我");
        PhotoActivity again = followStartedActivity(home, PhotoActivity.class);
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.rv_photo_list)).getAdapter().getItemCount());
    }

    @Test
    public void photoVerifyOpensFromTheWebPageNeedsAPhotoAndUploadsTheCompressedOne() throws Exception {
        User me = registerAndLogin("secret1");
        HomeActivity home = home();
        Navigator.getInstance().gotoWebPage(home, "真人认证", server.baseUrl() + "files/auth.html");
        WebPageActivity web = followStartedActivity(home, WebPageActivity.class);
        WebView webView = web.findViewById(R.id.web_view);
        // The web view client must claim the in-app photoVerify link and start the verify screen
        // instead of loading the link.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "inappscheme://photoVerify"));
        PhotoVerifyActivity verify = followStartedActivity(web, PhotoVerifyActivity.class);

        verify.findViewById(R.id.rl_submit_photo).performClick();
        // Submitting with no photo only toasts.
        assertEquals("请模仿示例动作拍照后再提交", lastToast());

        // Robolectric on Java 17 fails to close the descriptor an ImageView opens for an existing
        // file Uri, so the cropped file is written just after the screen took the result.
        File taken = new File(verify.getCacheDir(), "crop.png");
        // The crop is started with request code 7995, and its result carries crop_path, which
        // points at the file to upload.
        Navigator.getInstance().gotoCropPhoto(verify, taken.getPath(), 7995);
        Intent crop = shadowOf(verify).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        shadowOf(verify).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop_path", taken.getPath()));
        java.nio.file.Files.copy(image("png").toPath(), taken.toPath());
        settle();
        verify.findViewById(R.id.rl_submit_photo).performClick();
        waitFor("submitted", () -> me.realityAuthUrl != null);
        // The cropped file is PNG, yet the stored URL must end in .jpg and sit under the server's
        // files/.
        assertTrue(me.realityAuthUrl, me.realityAuthUrl.startsWith(server.baseUrl() + "files/") && me.realityAuthUrl.endsWith(".jpg"));
        // A successful submit closes both the verify screen and the web page that opened it.
        waitFor("both pages closed", () -> verify.isFinishing() && web.isFinishing());
    }
}
