package com.quavovan.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quavovan.app.R;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LiveEndTest extends LiveTestBase {

    @Test
    public void theHostEndsTheLiveAndSeesTheEndPopup() throws Exception {
        onMic = true;
        User host = hostWithLive();
        registerAndLogin("secret2");
        loginAs(host, "secret1");
        LiveVoiceActivity room = enterRoom();

        room.onBackPressed();
        idle(300);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        Object end = field(room, "mEndController");
        waitFor("the end popup", () -> field(end, "mEndDialog") != null);
        Object dialog = field(end, "mEndDialog");
        assertTrue(((PopupWindow) field(dialog, "popupWindow")).isShowing());
        View popup = field(dialog, "rootView");
        assertEquals(host.nickName, ((TextView) view(popup, R.id.tv_nickname)).getText().toString());
        assertEquals("0", ((TextView) view(popup, R.id.tv_audience_count)).getText().toString());
        assertEquals(-404, (int) api(host, "live/" + liveId + "/keepAlive").getInteger("status"));
    }
}
