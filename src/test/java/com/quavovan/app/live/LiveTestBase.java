package com.quavovan.app.live;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavovan.app.AppTestBase;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.live.LiveVoiceActivity;
import com.quavovan.app.ui.activity.live.LiveVoiceInputPwdActivity;
import com.quavovan.server.User;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

/** Live rooms under test: a second user acts through the server, the app user through the screens. */
public abstract class LiveTestBase extends AppTestBase {

    protected HomeActivity home;
    /** A host on the mic gets Agora volume reports every 300 ms, so the app never settles: idle instead. */
    protected boolean onMic;
    protected long liveId;
    protected long roomId;

    /** LiveService is one per process: each test's app starts with its own, as a fresh app would. */
    @org.junit.Before
    public void freshLiveService() throws Exception {
        Field f = LiveService.class.getDeclaredField("instance");
        f.setAccessible(true);
        Object old = f.get(null);
        if (old != null) {
            de.greenrobot.event.EventBus.getDefault().unregister(old);
            f.set(null, null);
        }
    }

    protected final java.util.List<LiveVoiceActivity> rooms = new java.util.ArrayList<>();

    /** A room's clock ticks on its own thread after the test: stop it so later tests can settle. */
    @org.junit.After
    public void stopRoomClocks() {
        for (LiveVoiceActivity room : rooms) {
            ((com.quavovan.app.ui.activity.live.controller.LiveTimeController) field(room, "mTimeController")).stopTimer();
        }
    }

    /** The Agora engine is one per process: leave its channel so its reports stop reaching later tests. */
    @org.junit.After
    public void leaveAgoraChannel() throws Exception {
        Field f = io.agora.rtc.RtcEngine.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        io.agora.rtc.RtcEngine engine = (io.agora.rtc.RtcEngine) f.get(null);
        if (engine != null) {
            engine.leaveChannel();
            engine.stopAudioMixing();
            // the next test's app makes its own engine, whose handler is that app's
            f.set(null, null);
        }
    }

    /** The Agora engine's client role: 1 speaks, 2 listens. */
    protected static int agoraRole() throws Exception {
        Field f = io.agora.rtc.RtcEngine.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        return field(f.get(null), "mClientRole");
    }

    /** Calls the server as another user (the app is logged in as one user only); returns the envelope. */
    protected JSONObject api(User as, String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder("token=" + token(as));
        for (int i = 0; i < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JSON.parseObject(s.next());
        }
    }

    private String token(User u) {
        for (Map.Entry<String, Long> e : server.store().tokens.entrySet()) {
            if (e.getValue() == u.uid) {
                return e.getKey();
            }
        }
        throw new AssertionError("no token for " + u.uid);
    }

    /** A new user who starts a live in their own room through the server. */
    protected User hostWithLive() throws Exception {
        User host = registerAndLogin("secret1");
        JSONObject data = api(host, "live", "title", "测试直播").getJSONObject("data");
        liveId = data.getJSONObject("live").getLongValue("id");
        roomId = data.getJSONObject("room").getLongValue("id");
        return host;
    }

    /** The app user enters the room as the room list does, through the password screen. */
    protected LiveVoiceActivity enterRoom() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        if (!onMic) {
            settle();
        }
        LiveService.getInstance().enterRoomNormally(home, roomId, 3);
        if (!onMic) {
            settle();
            LiveVoiceInputPwdActivity pwd = followStartedActivity(home, LiveVoiceInputPwdActivity.class);
            LiveVoiceActivity room = followStartedActivity(pwd, LiveVoiceActivity.class);
            rooms.add(room);
            return room;
        }
        idle(1500);
        LiveVoiceInputPwdActivity pwd = Robolectric.buildActivity(LiveVoiceInputPwdActivity.class,
                org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        idle(1500);
        LiveVoiceActivity room = Robolectric.buildActivity(LiveVoiceActivity.class,
                org.robolectric.Shadows.shadowOf(pwd).getNextStartedActivity()).setup().get();
        rooms.add(room);
        idle(1500);
        return room;
    }

    protected void tap(View view) {
        view.performClick();
        if (onMic) {
            idle(600);
        } else {
            settle();
        }
    }

    /** Runs the main looper for ms milliseconds. */
    protected void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor("time to pass", () -> System.currentTimeMillis() > end);
    }

    /** The room's members on the server: its owner, and whoever a test makes one (no call adds one). */
    @SuppressWarnings("unchecked")
    protected java.util.Collection<Long> members(long roomId) {
        Map<Long, Object> rooms = field(server.group(com.quavovan.server.LiveRoutes.class), "rooms");
        return (java.util.Collection<Long>) field(rooms.get(roomId), "members");
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object of, String name) {
        for (Class<?> c = of.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(of);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + of.getClass());
    }

    protected static <T extends View> T view(View root, int id) {
        T v = root.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + id);
        }
        return v;
    }

    protected static <T extends View> T view(Activity a, int id) {
        return view(a.getWindow().getDecorView(), id);
    }
}
