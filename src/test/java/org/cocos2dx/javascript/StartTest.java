/*
 * Launches the splash and game activities under Robolectric and checks when the app-open ad is
 * shown, skipped and reloaded, by counting log lines tagged jsw-Application and jsw-Splash. Each
 * test starts through AppRun.launch, and tearDown closes AppRun afterwards. Two tests use
 * reflection on MyApplication: one reads which activity is current, and the other ages the ad
 * manager's load time.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collections;

/** Start and the app-open ad: the launcher's countdown, and the ad on return to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void tearDown() {
        AppRun.close();
    }

    /**
     * Counts exact matches only, so a line that merely contains the message is not counted; that
     * is why the offline test matches the whole load-error line.
     */
    private static int count(String message) {
        return Collections.frequency(AppRun.logs("jsw-Application"), message);
    }

    /**
     * Takes the game through pause and stop, as when the user leaves, then back through restart
     * and resume. The log is cleared in between, so the callers' counts start at the return and
     * leave out the ad shown at launch.
     */
    private static void toBackgroundAndBack() {
        AppRun.game.pause().stop();
        AppRun.idle(1);
        ShadowLog.clear();
        AppRun.game.restart().resume();
    }

    @Test
    public void splashShowsTheLoadedAdFromATickThenOpensTheGameScreen() {
        AppActivity game = AppRun.launch();

        assertTrue(AppRun.splash.get().isFinishing());
        assertEquals(1, count("Will show ad."));
        assertEquals(1, count("onAdDismissedFullScreenContent."));
        assertTrue(AppRun.logs("jsw-Splash").contains("onTick: 结束计数器"));
        assertSame(game, AppActivity.ac);
    }

    @Test
    public void offlineSplashOpensTheGameScreenAtTheEndOfTheCountdownWithNoAd() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, yet the splash must still finish
        // when its countdown ends.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        AppRun.launch();

        assertTrue(AppRun.splash.get().isFinishing());
        assertEquals(0, count("Will show ad."));
        assertTrue(count("onAdFailedToLoad: Network error for ca-app-pub-0000000000000000/0000000000") > 0);
    }

    @Test
    public void returningToTheForegroundShowsTheAdOverTheGameAndKeepsItsActivity() throws Exception {
        AppRun.launch();
        MyApplication application = (MyApplication) AppRun.game.get().getApplication();
        // currentActivity is private, so reflection reads it to prove that an activity started
        // during the ad does not replace the game.
        Field current = MyApplication.class.getDeclaredField("currentActivity");
        current.setAccessible(true);

        toBackgroundAndBack();
        assertEquals(1, count("Will show ad."));
        // The ad's own activity starts while the ad shows: the ad's target stays the game.
        ActivityController<Activity> adActivity = Robolectric.buildActivity(Activity.class).create().start();
        assertSame(AppRun.game.get(), current.get(application));
        adActivity.stop().destroy();

        AppRun.idle(6);
        assertEquals(1, count("onAdDismissedFullScreenContent."));
        assertEquals(1, count("onAdLoaded."));
    }

    @Test
    public void anAdOlderThanFourHoursIsNotShownAndANewOneIsRequested() throws Exception {
        AppRun.launch();
        Field manager = MyApplication.class.getDeclaredField("appOpenAdManager");
        manager.setAccessible(true);
        MyApplication.AppOpenAdManager adManager =
                (MyApplication.AppOpenAdManager) manager.get(AppRun.game.get().getApplication());
        // Moves the load time back 5 × 3,600,000 = 18,000,000 ms, past the four-hour limit,
        // without waiting.
        adManager.loadTimeMillis -= 5 * 3600_000L;

        toBackgroundAndBack();
        AppRun.idle(1);

        assertEquals(0, count("Will show ad."));
        assertEquals(1, count("The app open ad is not ready yet."));
        assertEquals(1, count("onAdLoaded."));
        // A reload sets loadTimeMillis again, so it is now within 60,000 ms of the clock instead
        // of five hours back.
        assertTrue(System.currentTimeMillis() - adManager.loadTimeMillis < 60_000);
    }
}
