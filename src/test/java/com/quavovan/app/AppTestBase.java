package com.quavovan.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quavovan.app.data.entity.AccountDataEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.SmsLogic;
import com.quavovan.server.AccountRoutes;
import com.quavovan.server.ApiServer;
import com.quavovan.server.User;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the app under Robolectric against the server stand-in on loopback: one server for the
 * whole run, a fresh app (and fresh preferences) for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public interface Condition {
        boolean holds();
    }

    private static ApiServer sServer;
    private static int sPhoneCounter;

    protected ApiServer server;
    protected Context context;

    @Before
    public void startServerAndPointAppAtIt() throws Exception {
        synchronized (AppTestBase.class) {
            if (sServer == null) {
                sServer = new ApiServer(0, 0);
                sServer.start();
            }
        }
        server = sServer;
        context = RuntimeEnvironment.getApplication();
        RestClient.setBaseUrl(context, server.baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** A phone number no test has used yet. */
    protected static synchronized String newPhone() {
        return String.format("139%08d", ++sPhoneCounter);
    }

    /** Idles the main looper until the condition holds, for up to 10 s. */
    public static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.holds());
    }

    protected static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** Registers a new account through the app's own logic and leaves the app logged in as it. */
    protected User registerAndLogin(String password) {
        String phone = newPhone();
        final AtomicReference<Object> result = new AtomicReference<>();
        LogicFactory.getSmsLogic(context).sendSms(phone, SmsLogic.TYPE_REGISTER, callback(result));
        waitFor("sms", () -> result.get() != null);
        String code = server.group(AccountRoutes.class).smsCode(phone, SmsLogic.TYPE_REGISTER);
        result.set(null);
        LogicFactory.getUserLogic(context).register(phone, password, code, null, callback(result));
        waitFor("register", () -> result.get() != null);
        assertTrue("register failed: " + result.get(), result.get() instanceof AccountDataEntity);
        return server.store().userByMobile(phone);
    }

    protected static <T> LogicCallback<T> callback(final AtomicReference<Object> result) {
        return new LogicCallback<T>() {
            @Override
            public void onFinish(T t) {
                result.set(t == null ? Boolean.TRUE : t);
            }

            @Override
            public void onError(int code, String message) {
                result.set("error " + code + " " + message);
            }
        };
    }

    /** Builds and resumes the activity that the app started last (the host's part). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T followStartedActivity(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from, next != null);
        assertTrue("started " + next.getComponent() + ", not " + expected.getName(),
                next.getComponent().getClassName().equals(expected.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(expected, next);
        return controller.setup().get();
    }
}
