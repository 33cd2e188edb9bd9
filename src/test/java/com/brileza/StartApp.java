package com.brileza;

import android.app.Activity;
import android.content.Intent;

import com.brileza.activity.WelcomeActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's start: plays the host's part. It starts the backend stand-in on loopback, points the
 * app at it, launches WelcomeActivity, lets the main looper run, and prints each screen that
 * shows (activity, visible texts, toasts), following the screens the app starts by itself.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        System.out.println("backend stand-in: " + server.baseUrl());
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        String toast = null;
        for (int screens = 0; activity != null && screens < 10; screens++) {
            Intent next = null;
            for (int i = 0; i < 30 && next == null; i++) {
                waitFor(() -> true);
                next = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("screen: " + activity.getClass().getSimpleName());
            System.out.println("  texts: " + texts(activity.getWindow().getDecorView()));
            System.out.println("  stored user: " + new Gson().toJson(MyApplication.preferences.getUser()));
            if (lastToast() != null && !lastToast().equals(toast)) {
                toast = lastToast();
                System.out.println("  toast: " + toast);
            }
            activity = next == null || next.getComponent() == null ? null
                    : launch(activityClass(next), next);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
