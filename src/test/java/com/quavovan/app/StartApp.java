package com.quavovan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quavovan.app.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start as Android's launcher does it, against the server stand-in: launches
 * SplashActivity, follows each activity that the app itself starts and prints each screen.
 * Run it with {@code mvn -B -ntp test -Dtest=StartApp} (not part of the test suite).
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        System.out.println("server stand-in at " + server.baseUrl());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        System.out.println("screen: " + describe(screen));
        for (int step = 0; step < 10; step++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            screen = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
            settle();
            System.out.println("screen: " + describe(screen));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
