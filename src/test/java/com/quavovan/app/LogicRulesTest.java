package com.quavovan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavovan.app.data.entity.AccountDataEntity;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.data.repository.RepositoryFactory;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.UserLogic;
import com.quavovan.app.route.ActionRouter;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.LoginActivity;
import com.quavovan.app.ui.activity.SplashActivity;
import com.quavovan.app.util.MiscUtil;
import com.quavovan.app.util.rx.RxUtil;
import com.quavovan.server.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/** Issue 6: the rules the logic and helpers rest on. */
public class LogicRulesTest extends AppTestBase {

    @Before
    public void timeRxByTheMainLooper() {
        MainLooperRxClock.install();
    }

    @After
    public void restoreRxClock() {
        MainLooperRxClock.uninstall();
    }

    @Test
    public void isMobileAcceptsElevenDigitMainlandNumbersOnly() {
        assertTrue(MiscUtil.isMobile("13912345678"));
        assertTrue(MiscUtil.isMobile("19912345678"));
        assertFalse(MiscUtil.isMobile("12912345678"));
        assertFalse(MiscUtil.isMobile("1391234567"));
        assertFalse(MiscUtil.isMobile("139123456789"));
        assertFalse(MiscUtil.isMobile("139 1234 5678"));
        assertFalse(MiscUtil.isMobile(""));
        assertFalse(MiscUtil.isMobile(null));
    }

    @Test
    public void actionRouterSendsTheLoggedOutToLoginAndTellsTheFirstStart() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop what the screen started on its own
        }
        assertFalse(ActionRouter.getInstance().checkIfAllowAction(home));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        registerAndLogin("secret1");
        assertTrue(ActionRouter.getInstance().checkIfAllowAction(home));
        assertNull(shadowOf(home).getNextStartedActivity());

        Robolectric.buildActivity(SplashActivity.class).create();
        assertTrue(ActionRouter.getInstance().isAppFirstStart());
        Robolectric.buildActivity(SplashActivity.class).create();
        assertFalse(ActionRouter.getInstance().isAppFirstStart());
    }

    @Test
    public void rxUtilTimersTickOnTheMainLoopersClock() {
        final List<Long> ticks = new ArrayList<>();
        final List<Long> fired = new ArrayList<>();
        Consumer<Long> onTick = new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                ticks.add(tick);
            }
        };
        Disposable interval = RxUtil.createInterval(4, TimeUnit.SECONDS, onTick);
        Disposable timer = RxUtil.createTimer(3, TimeUnit.SECONDS, new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                fired.add(tick);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertTrue(fired.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, fired.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("[0, 1, 2]", ticks.toString());
        assertEquals(1, fired.size());
        assertTrue(timer.isDisposed());
        RxUtil.destroyDisposable(interval);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(3, ticks.size());
        RxUtil.destroyDisposable(null);
    }

    @Test
    public void userLogicLogsInAndOutThroughAuthManager() {
        User user = registerAndLogin("secret1");
        assertEquals(user.uid, AuthManager.getLoginedUserUid(context));
        String firstToken = AuthManager.getToken(context);
        assertTrue(server.store().userByToken(firstToken) == user);
        UserLogic logic = LogicFactory.getUserLogic(context);
        assertEquals(user.nickName, logic.loadLocalAccount().getNickName());

        AtomicReference<Object> result = new AtomicReference<>();
        logic.logout(callback(result));
        waitFor("logout", () -> result.get() != null);
        assertEquals(Boolean.TRUE, result.get());
        assertEquals(0, AuthManager.getLoginedUserUid(context));
        assertNull(AuthManager.getToken(context));
        assertFalse(logic.isLogin());
        assertNull(server.store().userByToken(firstToken));

        result.set(null);
        logic.login(user.mobile, "wrong1", callback(result));
        waitFor("wrong login", () -> result.get() != null);
        assertEquals("error -1 手机号或密码错误", result.get());
        assertEquals(0, AuthManager.getLoginedUserUid(context));

        result.set(null);
        logic.login(user.mobile, "secret1", callback(result));
        waitFor("login", () -> result.get() != null);
        assertTrue(String.valueOf(result.get()), result.get() instanceof AccountDataEntity);
        assertEquals(user.uid, AuthManager.getLoginedUserUid(context));
        assertTrue(server.store().userByToken(AuthManager.getToken(context)) == user);
        assertEquals(user.nickName, RepositoryFactory.createAccountRepository().getByUid(user.uid).getNickName());
    }
}
