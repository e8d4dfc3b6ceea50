package com.quavovan.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.Service;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.quavovan.app.data.entity.AccountDataEntity;
import com.quavovan.app.data.net.RestClient;
import com.quavovan.app.logic.LogicCallback;
import com.quavovan.app.logic.LogicFactory;
import com.quavovan.app.logic.SmsLogic;
import com.quavovan.server.AccountRoutes;
import com.quavovan.server.ApiServer;
import com.quavovan.server.Post;
import com.quavovan.server.User;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.quavovan.app.service.PlayerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
    /** The services the app started or bound, run by this test as Android would run them. */
    private final Map<String, Service> services = new HashMap<>();

    /**
     * ButterKnife's click debouncer is static and only a main-looper runnable turns it back on; a
     * test that ended right after a click would leave the next test's first click ignored.
     */
    @Before
    public void enableButterKnifeClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * The screens of a finished test are gone, as on a device: they leave EventBus, whose default
     * bus outlives the test (the app's own singletons stay registered).
     */
    @After
    public void dropTheTestsScreensFromEventBus() throws Exception {
        java.lang.reflect.Field field = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        Map<?, ?> subscribers = (Map<?, ?>) field.get(de.greenrobot.event.EventBus.getDefault());
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            if (subscriber instanceof Activity || subscriber instanceof android.support.v4.app.Fragment) {
                de.greenrobot.event.EventBus.getDefault().unregister(subscriber);
            }
        }
    }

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
        PlayerService player = (PlayerService) service(PlayerService.class.getName());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, PlayerService.class), player.onBind(new Intent(context, PlayerService.class)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** A phone number no test has used yet. */
    protected static synchronized String newPhone() {
        return String.format("139%08d", ++sPhoneCounter);
    }

    /** Idles the main looper until the condition holds, for up to 30 s. */
    public void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            if (condition.holds()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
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

    /**
     * Idles the main looper and the started services until nothing happened for 500 ms; a timeout
     * names the last message that kept the looper busy.
     */
    public void settle() {
        long[] quietSince = {System.currentTimeMillis()};
        Object[] busy = {null};
        try {
            waitFor("the app to settle", () -> {
                if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                    quietSince[0] = System.currentTimeMillis();
                    busy[0] = pendingMessage();
                }
                return System.currentTimeMillis() - quietSince[0] > 500;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", busy with " + busy[0], e);
        }
    }

    private static Object pendingMessage() {
        try {
            java.lang.reflect.Field messages = android.os.MessageQueue.class.getDeclaredField("mMessages");
            messages.setAccessible(true);
            return messages.get(Looper.getMainLooper().getQueue());
        } catch (ReflectiveOperationException e) {
            return e;
        }
    }

    /** The PlayerService that the app binds to. */
    protected PlayerService player() {
        return (PlayerService) service(PlayerService.class.getName());
    }

    private Service service(String className) {
        Service service = services.get(className);
        if (service == null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(className);
                service = Robolectric.buildService(type).create().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            services.put(className, service);
        }
        return service;
    }

    /** Hands each intent that the app passed to startService to its service (the host's part). */
    protected void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service(intent.getComponent().getClassName()).onStartCommand(intent, 0, 1);
        }
    }

    /** What a screen shows: its visible texts and the sizes of its lists. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName());
        out.append(" \"").append(activity.getTitle()).append('"');
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            out.append("\n    ").append(text);
        }
        return out.toString();
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            out.add("[list of " + ((RecyclerView) view).getAdapter().getItemCount() + "]");
        } else if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            out.add("[list of " + ((AbsListView) view).getAdapter().getCount() + "]");
        } else if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            out.add("[pages: " + ((ViewPager) view).getAdapter().getCount() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Runs the steps and fails if an error reached RxJava's global handler, which ends the app on a device. */
    protected void withoutRxCrash(Runnable steps) {
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            steps.run();
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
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

    /** Logs the app in as an existing user. */
    protected void loginAs(User user, String password) {
        AtomicReference<Object> result = new AtomicReference<>();
        LogicFactory.getUserLogic(context).login(user.mobile, password, callback(result));
        waitFor("login", () -> result.get() != null);
    }

    protected void logout() {
        AtomicReference<Object> done = new AtomicReference<>();
        LogicFactory.getUserLogic(context).logout(callback(done));
        waitFor("logout", () -> done.get() != null);
    }

    /** Publishes a voice post (or a reply) as the logged-in user through the app's RestClient. */
    protected Post publish(String title, long channelId, long parentPostId) {
        Map<String, String> post = new HashMap<>();
        post.put("type", "3");
        post.put("resourceType", "2");
        post.put("channelId", String.valueOf(channelId));
        post.put("title", title);
        post.put("content", title);
        post.put("resourceUrl", server.baseUrl() + "files/none.mp3");
        if (parentPostId > 0) {
            post.put("parentPostId", String.valueOf(parentPostId));
        }
        RestClient.getInstance(context).postAdd(post).blockingFirst();
        Post last = null;
        for (Post p : server.store().posts.values()) {
            if (title.equals(p.title)) {
                last = p;
            }
        }
        return last;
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
    protected <T extends Activity> T followStartedActivity(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from, next != null);
        assertTrue("started " + next.getComponent() + ", not " + expected.getName(),
                next.getComponent().getClassName().equals(expected.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(expected, next);
        T activity = controller.setup().get();
        settle();
        return activity;
    }
}
