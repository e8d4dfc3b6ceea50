/*
 * Robolectric tests of app start. The first checks that splash leads to home and that home shows a
 * post published on the test server. The second checks that opening a login-guarded screen while
 * logged out starts the login screen.
 */
package com.quavovan.app;

import static org.junit.Assert.assertTrue;

import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.LoginActivity;
import com.quavovan.app.ui.activity.SplashActivity;
import com.quavovan.app.ui.activity.wallet.MyWalletActivity;
import com.quavovan.app.presentation.navigation.Navigator;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends AppTestBase {

    @Test
    public void splashReachesHomeAndTheFeedShowsTheServersPost() {
        // publish posts as the logged-in user; channel 3 with parent 0 makes a top-level post.
        registerAndLogin("secret1");
        publish("第一条语音", 3, 0);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Settling lets the splash finish its startup and start the next activity before it is
        // followed.
        settle();
        HomeActivity home = followStartedActivity(splash, HomeActivity.class);
        String screen = describe(home);
        assertTrue(screen, screen.contains("第一条语音"));
    }

    @Test
    public void aNeedLoginScreenOpensLoginWhenLoggedOut() {
        // A fresh app in each test has no logged-in uid, which the redirect below relies on.
        assertTrue(AuthManager.getLoginedUserUid(context) <= 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        Navigator.getInstance().gotoMyWallet(home);
        LoginActivity login = followStartedActivity(home, LoginActivity.class);
        // The test also confirms that MyWalletActivity carries the NeedLogin annotation.
        assertTrue(login != null && MyWalletActivity.class.isAnnotationPresent(com.quavovan.app.annotation.NeedLogin.class));
    }
}
