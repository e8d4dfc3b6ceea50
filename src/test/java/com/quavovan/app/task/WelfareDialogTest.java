/*
 * Checks when the mine screen shows the welfare popup, which is found by its iv_share view. An
 * account created 72 hours back sees it, a fresh account does not, and a stored show count of
 * three blocks it. Each show writes today's date to preferences and raises the count kept in the
 * local user info repository. A second opening on the same day shows nothing.
 */
package com.quavovan.app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quavovan.app.HomeTestBase;
import com.quavovan.app.R;
import com.quavovan.app.data.db.po.UserInfo;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.preference.PreferenceUtils;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.apprentice.ApprenticeListActivity;
import com.quavovan.app.util.DateUtil;
import com.quavovan.server.User;

import org.junit.Test;

import java.util.Date;

public class WelfareDialogTest extends HomeTestBase {

    /**
     * Milliseconds in an hour, used to backdate the account's creation time.
     */
    private static final long HOUR = 3600 * 1000L;

    @Test
    public void oldAccountSeesTheWelfareOnceADayAndItLeadsToApprentices() {
        User me = registerAndLogin("secret1");
        me.createTime = System.currentTimeMillis() - 72 * HOUR;
        HomeActivity home = openMine();
        // The share button leads to the apprentice list.
        tap(shownWindowWith(R.id.iv_share).findViewById(R.id.iv_share));
        assertEquals(ApprenticeListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(DateUtil.formatDate(new Date()), PreferenceUtils.getString("show_task_fuli_date", ""));
        assertEquals(Integer.valueOf(1), RepositoryFactory.createUserInfoRepository().get(me.uid).getFuliShowCount());

        openMine();
        assertEquals(null, windowWith(R.id.iv_share));
    }

    @Test
    public void welfareSkipsNewAccountsAndStopsAfterThreeShows() {
        User me = registerAndLogin("secret1");
        openMine();
        assertEquals(null, windowWith(R.id.iv_share));

        me.createTime = System.currentTimeMillis() - 72 * HOUR;
        UserInfo info = RepositoryFactory.createUserInfoRepository().get(me.uid);
        info.setFuliShowCount(3);
        // Written back through the repository so the mine screen reads the count of 3.
        RepositoryFactory.createUserInfoRepository().insertOrUpdate(info);
        openMine();
        assertEquals(null, windowWith(R.id.iv_share));
        // No date is stored, so the blocked popup was not counted as shown.
        assertTrue(PreferenceUtils.getString("show_task_fuli_date", "").isEmpty());
    }
}
