package com.quavovan.app.apprentice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quavovan.app.Issue12TestBase;
import com.quavovan.app.R;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.apprentice.ApprenticeInputCodeActivity;
import com.quavovan.app.ui.activity.apprentice.ApprenticeListActivity;
import com.quavovan.app.ui.activity.task.TaskListActivity;
import com.quavovan.server.User;

import org.junit.Test;

public class ApprenticeTest extends Issue12TestBase {

    @Test
    public void enteringAMastersCodeOpensTheRedPackAndDropsTheTaskRow() {
        User master = registerAndLogin("secret1");
        User me = registerAndLogin("secret1");
        HomeActivity home = openMine();
        tap(home, R.id.ll_task);
        TaskListActivity tasks = followStartedActivity(home, TaskListActivity.class);
        tap(row(tasks, "填写邀请码").findViewById(R.id.iv_do_task));
        ApprenticeInputCodeActivity input = followStartedActivity(tasks, ApprenticeInputCodeActivity.class);

        tap(input, R.id.btn_confirm);
        assertEquals("请输入邀请码", lastToast());
        ((EditText) input.findViewById(R.id.et_code)).setText(master.inviteCode);
        tap(input, R.id.btn_confirm);
        assertEquals(master.uid, me.masterUid);
        View redPack = shownWindowWith(R.id.vg_open);
        tap(redPack.findViewById(R.id.vg_open));
        tap(redPack.findViewById(R.id.iv_confirm));
        assertTrue(input.isFinishing());
        assertTrue(!describe(tasks).contains("填写邀请码"));
    }

    @Test
    public void apprenticePageShowsTheCodeAndTheApprentices() {
        User apprentice = registerAndLogin("secret1");
        User me = registerAndLogin("secret1");
        apprentice.masterUid = me.uid;
        HomeActivity home = openMine();
        tap(home, R.id.ll_apprentice);
        ApprenticeListActivity page = followStartedActivity(home, ApprenticeListActivity.class);
        String screen = describe(page);
        assertTrue(screen, screen.contains(me.inviteCode));
        tap(page, R.id.tv_invite_code);
        assertEquals("已复制", lastToast());
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(me.inviteCode, clipboard.getText().toString());

        ViewGroup tabs = page.findViewById(R.id.tl_tabs);
        tap(tabs.getChildAt(1));
        screen = describe(page);
        assertTrue(screen, screen.contains(apprentice.nickName));
    }
}
