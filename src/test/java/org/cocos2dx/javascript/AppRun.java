package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.lifecycle.ProcessLifecycleOwner;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app as Android does from the launcher, and reads what it logged: the scripts that reached
 * the engine and the events that reached Firebase.
 */
final class AppRun {
    static ActivityController<SplashActivity> splash;
    static ActivityController<AppActivity> game;

    private AppRun() {
    }

    static void idle(long seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** The launcher's part: splash, countdown and app-open ad, then the game screen. */
    static AppActivity launch() {
        // A new process starts with these unset.
        AppActivity.bannerView = null;
        AppActivity.isShowBanner = false;
        MyApplication.runTime = 0;
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        for (int second = 0; second < 20 && next == null; second++) {
            idle(1);
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        splash.pause();
        game = Robolectric.buildActivity(AppActivity.class, next).setup();
        splash.stop().destroy();
        idle(1);
        return game.get();
    }

    /** Closes the activities and lets the process lifecycle stop, for the next test. */
    static void close() {
        if (game != null && !game.get().isDestroyed()) {
            game.pause().stop().destroy();
        }
        if (splash != null && !splash.get().isDestroyed()) {
            splash.pause().stop().destroy();
        }
        idle(2);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver((MyApplication) splash.get().getApplication());
        splash = null;
        game = null;
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What reached the script engine. */
    static List<String> scripts() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    /** The names of the events that reached Firebase. */
    static List<String> events() {
        List<String> names = new ArrayList<>();
        for (String message : logs("FirebaseAnalytics")) {
            names.add(message.substring(0, message.indexOf(' ')));
        }
        return names;
    }
}
