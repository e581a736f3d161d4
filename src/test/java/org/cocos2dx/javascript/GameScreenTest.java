/*
 * Tests the game screen and the static calls the script makes into AppActivity, each after a full
 * launch through AppRun and closed afterwards. The checks read the view tree and Robolectric's
 * shadows of the application: started activities, broadcasts, permissions, content inserts and
 * dialogs. They also read the log lines the SDK doubles write. Package manager entries are added
 * per test to make store and browser intents resolvable. Static state such as MyApplication's
 * pause flag and timers is set directly, and put back where later steps depend on it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

/** The game screen and the script's other calls. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private AppActivity activity;
    private Application application;

    @Before
    public void setUp() {
        activity = AppRun.launch();
        application = activity.getApplication();
    }

    @After
    public void tearDown() {
        AppRun.close();
    }

    @Test
    public void gameScreenPutsTheSplashOverTheGameViewStartsTheSdksAndHidesTheSplash() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Content child 0 is a container whose first child is the GL view; child 1, the splash
        // image, lies over it.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertSame(AppActivity.splashImage, content.getChildAt(1));
        assertEquals(View.VISIBLE, AppActivity.splashImage.getVisibility());
        assertTrue(AppRun.logs("AppLovinSdk").contains("initialized, mediation provider max"));
        assertTrue(AppRun.logs("BillingClient").contains("startConnection"));
        assertTrue(AppRun.logs("GameAnalytics").contains("initialize YOUR_GAME_KEY"));

        AppActivity.removeSplashImage();
        AppRun.idle(1);
        // removeSplashImage hides the image with GONE and leaves it in the view tree.
        assertEquals(View.GONE, AppActivity.splashImage.getVisibility());
    }

    @Test
    public void secondInstanceThatIsNotTheTaskRootOnlyShowsTheSplash() {
        ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class);
        // Not being the task root, the second instance leaves AppActivity.ac on the first activity
        // and only moves the splash image into its own content view.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertSame(activity, AppActivity.ac);
        assertSame(second.get().findViewById(android.R.id.content), AppActivity.splashImage.getParent());
        second.destroy();
    }

    /**
     * Fails unless the latest dialog is showing; the cast expects an AndroidX AlertDialog.
     */
    private static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void backKeyAsksToQuitAndExitFinishesWhileNoOnlyCloses() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.idle(1);
        // A key down alone opens nothing; the quit prompt appears only on the key up.
        assertNull(ShadowDialog.getLatestDialog());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRun.idle(1);
        AlertDialog dialog = latestDialog();
        assertEquals("Warning", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Do you want to exit the game?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("No", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The positive button is labelled No and only dismisses, so the activity keeps running.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(1);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // DoExit opens the same prompt, and its negative Exit button finishes the activity.
        AppActivity.DoExit();
        AppRun.idle(1);
        dialog = latestDialog();
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle(1);
        assertTrue(activity.isFinishing());
    }

    /**
     * Registers a dummy activity that handles VIEW intents with the given scheme, so intents with
     * that scheme resolve to it.
     */
    private void addViewer(String packageName, String scheme) {
        ComponentName viewer = new ComponentName(packageName, packageName + ".Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void evaluateOpensThePlayStoreAppElseTheWebPageElseAnswersFalse() throws Exception {
        // With no app able to view either link, EvaluateHandle starts nothing and answers false.
        assertFalse(AppActivity.EvaluateHandle());

        addViewer("org.example.browser", "https");
        // With only an https viewer, the store's web page is opened.
        assertTrue(AppActivity.EvaluateHandle());
        assertEquals("https://play.google.com/store/apps/details?id=com.melemoe.aidomake",
                shadowOf(application).getNextStartedActivity().getDataString());

        addViewer("com.android.vending", "market");
        // Once the store package handles market links, that path wins, and the intent names the
        // package explicitly.
        assertTrue(AppActivity.EvaluateHandle());
        Intent store = shadowOf(application).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("market://details?id=com.melemoe.aidomake", store.getDataString());
    }

    @Test
    public void jumpToStoreOpensTheStorePageAndSendsTheEvent() {
        // The first argument becomes the id in the market link; the second is sent as the event
        // name.
        AppActivity.JumpToStore("com.example.game", "jump_example");
        assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(AppRun.events().contains("jump_example"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedTextureIsRewrittenAsPngAndAddedToTheGallery() throws Exception {
        File picture = new File(application.getFilesDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 4×4 JPEG is written under a .jpg name. Afterwards its first four bytes are the PNG
            // signature 0x89 'P' 'N' 'G', so the file was rewritten in place as PNG and kept its
            // name.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AppActivity.saveTextureToLocal(picture.getPath());

        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(picture)) {
            assertEquals(4, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        Intent scan = shadowOf(application).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(picture), scan.getData());
        // Besides the scan broadcast, the picture is inserted into MediaStore's external images
        // under its file name.
        ShadowContentResolver.InsertStatement insert = shadowOf(application.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("shot.jpg", insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void galleryFolderIsScannedAndTheMediaPathIsThePicturesFolder() {
        // The path need not exist; the scan broadcast is built from it as a file URI all the same.
        AppActivity.RefreshGalleryFolder("/sdcard/Pictures/a.png");
        Intent scan = shadowOf(application).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/Pictures/a.png")), scan.getData());
        assertTrue(AppActivity.GetMediaPath().endsWith("/Pictures"));
    }

    @Test
    public void storagePermissionIsAskedGrantedAndTheSettingsOpen() {
        // 0 means not granted and 1 means granted; asking only records the request, and the grant
        // below flips the answer.
        assertEquals(0, AppActivity.CheckPermission());
        AppActivity.requestPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(1, AppActivity.CheckPermission());

        AppActivity.OpenSetting();
        Intent settings = shadowOf(application).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.melemoe.aidomake", settings.getDataString());
    }

    /**
     * Sets the locale on the activity's resources so that GetLanguage sees it.
     */
    private String languageFor(Locale locale) {
        Configuration configuration = activity.getResources().getConfiguration();
        configuration.setLocale(locale);
        activity.getResources().updateConfiguration(configuration, null);
        return AppActivity.GetLanguage();
    }

    @Test
    public void scriptHelpersAnswerLanguageTimesAndCodes() {
        // Only simplified Chinese gives zh; traditional Chinese falls to en like every other
        // locale.
        assertEquals("zh", languageFor(Locale.SIMPLIFIED_CHINESE));
        assertEquals("en", languageFor(Locale.TRADITIONAL_CHINESE));
        assertEquals("en", languageFor(Locale.US));
        // The milliseconds between the two times are divided by 1000 and truncated toward zero:
        // 2999 ms gives 2, and -2999 ms gives -2.
        assertEquals(2, AppActivity.GetDeltaTimes(0, 2999));
        assertEquals(-2, AppActivity.GetDeltaTimes(2999, 0));
        // Two calls in a row give different codes.
        assertNotEquals(AppActivity.getCode(), AppActivity.getCode());
    }

    @Test
    public void playTimeAddsAMinuteEveryTwelveUnpausedRuns() {
        // The game screen's own timer runs too, so only what the twelfth run adds is counted.
        MinuteTimerRunnable timer = new MinuteTimerRunnable(new AppActivity());
        for (int run = 0; run < 11; run++) {
            timer.run();
        }
        // The count before the twelfth run; that run alone must add exactly one event.
        int minutes = Collections.frequency(AppRun.events(), "AddOneMinute");
        timer.run();
        assertEquals(minutes + 1, Collections.frequency(AppRun.events(), "AddOneMinute"));

        // While paused, twelve runs add nothing. The flag is reset afterwards so the rest of the
        // run sees the app unpaused.
        MyApplication.isPaused = true;
        for (int run = 0; run < 12; run++) {
            timer.run();
        }
        MyApplication.isPaused = false;
        assertEquals(minutes + 1, Collections.frequency(AppRun.events(), "AddOneMinute"));
    }

    @Test
    public void stopAndDestroySendTheGameTimeBucketAndZeroTimeSendsNothing() {
        ShadowLog.clear();
        // AppRun.launch set runTime to 0, so there is no play time to bucket and no event is sent.
        AppActivity.GameTimeAnalytics(false);
        assertTrue(AppRun.events().isEmpty());

        // A check time 45 s back makes the stop add at least 45,000 ms to runTime. That falls in
        // the Less60 bucket, sent on stop and again on destroy with the Des_ prefix.
        MyApplication.lastCheckTime = System.currentTimeMillis() - 45_000;
        AppRun.game.pause().stop();
        AppRun.game.destroy();
        assertTrue(MyApplication.runTime >= 45_000);
        assertTrue(AppRun.events().contains("GameTime_Less60"));
        assertTrue(AppRun.events().contains("Des_GameTime_Less60"));
    }

    @Test
    public void adShowEventIsSentOnceAndRememberedAcrossARestart() {
        // The second call sends nothing, because the flag set by the first stops it.
        AppActivity.AdShowEvent(1);
        AppActivity.AdShowEvent(1);
        assertEquals(1, Collections.frequency(AppRun.events(), "ad_show"));

        // A restart reads the flag back; the callbacks it registers again are dropped.
        MyApplication.isAdShowEvent = false;
        // onCreate reads the stored flag back, which shows the first send was persisted.
        application.onCreate();
        application.unregisterActivityLifecycleCallbacks((MyApplication) application);
        assertTrue(MyApplication.isAdShowEvent);
    }

    @Test
    public void videoEventSendsTheEventOfItsType() {
        // Types 1 to 4 together produce the four Video_ events below.
        for (int type = 1; type <= 4; type++) {
            AppActivity.VideoEvent(type);
        }
        assertTrue(AppRun.events().containsAll(Arrays.asList("Video_dressup", "Video_shop", "Video_signin", "Video_blindBox")));
    }
}
