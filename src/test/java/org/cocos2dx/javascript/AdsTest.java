/*
 * Tests the game's ad code under Robolectric, starting each test through AppRun's real launch path
 * and closing it afterwards. Results are read only from what reached Firebase, the script bridge
 * and the logs. Network state is switched by setting the shadow ConnectivityManager's active
 * network to null or back to the one captured at setup. Time gates are driven by writing
 * AppActivity's static times directly and idling the main looper.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/** The game's ads: banner, interstitial, rewarded video and their revenue. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private AppActivity activity;
    private NetworkInfo network;

    @Before
    public void setUp() {
        activity = AppRun.launch();
        // Captured once so that setOnline(true) can restore the network the launch started with.
        network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Cleared so that the counts below see only what this test logged.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        AppRun.close();
    }

    private void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    @Test
    public void bannerIsAddedAtTheBottomHiddenAndShownAgainWithOneAdShowEvent() {
        AppActivity.AddBannerAds(false);
        // Idled so the banner work has run before the view is read.
        AppRun.idle(1);
        View banner = AppActivity.bannerView;
        assertSame(activity.findViewById(android.R.id.content), banner.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertTrue(AppActivity.isShowBanner);

        AppActivity.HideBanner();
        AppRun.idle(1);
        assertEquals(View.GONE, banner.getVisibility());

        AppActivity.AddBannerAds(true);
        AppRun.idle(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner was shown twice, yet only one ad_show was sent, because that event goes out
        // once per run.
        assertEquals(1, Collections.frequency(AppRun.events(), "ad_show"));
    }

    @Test
    public void interstitialWaitsForShowAfterAndTheIntervalThenShowsAndRecordsTheClose() {
        AppActivity.SetAdParams(30, 20, 120, 120);
        long now = System.currentTimeMillis();
        AppActivity.startTime = now - 10_000;
        AppActivity.intCloseTime = now - 60_000;
        // First request: 10 s since start, still under the show-after wait. Second request: 60 s
        // since start but 10 s since the close, under the interval of type 1.
        AppActivity.ShowIntVideo(1, "home");
        AppRun.idle(1);
        AppActivity.startTime = now - 60_000;
        AppActivity.intCloseTime = now - 10_000;
        AppActivity.ShowIntVideo(1, "home");
        AppRun.idle(1);
        assertFalse(AppRun.events().contains("inters_home"));

        // 21 s since the close now clears the interval of type 1, so the ad shows and sends
        // inters_home.
        AppActivity.intCloseTime = now - 21_000;
        AppActivity.ShowIntVideo(1, "home");
        AppRun.idle(1);
        assertTrue(AppRun.events().contains("inters_home"));
        // Closing the ad stamps intCloseTime with the close time, which is at or after now.
        assertTrue(AppActivity.intCloseTime >= now);
        assertTrue(AppRun.logs("GameAnalytics").toString().contains("impression max"));
        // The interval of deltaType 2 has not passed since that close.
        AppActivity.ShowIntVideo(2, "shop");
        AppRun.idle(1);
        assertFalse(AppRun.events().contains("inters_shop"));
    }

    @Test
    public void interstitialLoadFailureRetriesWithBackOff() {
        // Offline, the load fails and the first failure sets retryAttempt to 1.
        setOnline(false);
        AppActivity.interstitialAd.loadAd();
        AppRun.idle(1);
        assertEquals(1, AppActivity.retryAttempt);

        setOnline(true);
        // Two seconds online lets the retry run; its success resets the count to 0.
        AppRun.idle(2);
        assertEquals(0, AppActivity.retryAttempt);
        assertTrue(AppRun.logs(AppActivity.TAG).contains("interstitialAd onAdLoaded: "));
    }

    @Test
    public void rewardedVideoRewardsTheScriptThenFailsWhenNoneIsReady() {
        setOnline(false);
        // The video loaded at launch still shows and rewards offline; its close then starts a
        // reload that fails.
        AppActivity.ShowRewardVideo(3);
        AppRun.idle(1);
        assertTrue(AppRun.scripts().contains("videoSuccessCallBack(3);"));
        assertTrue(AppRun.events().contains("videoAddNum1"));
        assertTrue(AppRun.events().contains("video_ad_show"));

        // The next video could not load offline.
        AppActivity.ShowRewardVideo(2);
        AppRun.idle(1);
        assertFalse(AppRun.scripts().contains("videoSuccessCallBack(2);"));
        assertTrue(AppRun.scripts().contains("videoFailCallBack();"));
        assertTrue(AppActivity.videoRetryAttempt > 0);

        setOnline(true);
        // Sixteen seconds online leaves time for the pending back-off retry to run and succeed,
        // which resets the count.
        AppRun.idle(16);
        assertEquals(0, AppActivity.videoRetryAttempt);
    }

    @Test
    public void videoCloseSetsTheInterstitialCloseTimeOnlyWhileCounted() {
        // With counting off, the video's close leaves intCloseTime at 0; with it on, onAdHidden
        // stamps the current time.
        AppActivity.SetIsCountVideoCloseTime(false);
        AppActivity.intCloseTime = 0;
        AppActivity.ShowRewardVideo(1);
        AppRun.idle(1);
        assertEquals(0, AppActivity.intCloseTime);

        AppActivity.SetIsCountVideoCloseTime(true);
        AppActivity.ShowRewardVideo(1);
        AppRun.idle(1);
        assertTrue(AppActivity.intCloseTime > 0);
    }

    @Test
    public void revenueIsReportedAndTheTotalOnlyOnceItReachesOneCent() {
        // At 0.004 per impression, two give 0.008, under one cent. The third reaches 0.012, which
        // sends Total_Ads_Revenue_001 once and resets the cached total to 0.
        MaxAd ad = new MaxAd(AppActivity.IntVideoId, MaxAdFormat.INTERSTITIAL, 0.004);
        activity.onAdRevenuePaid(ad);
        activity.onAdRevenuePaid(ad);
        assertEquals(2, Collections.frequency(AppRun.events(), "ad_impression"));
        assertEquals(2, Collections.frequency(AppRun.events(), "Ad_Impression_Revenue"));
        assertFalse(AppRun.events().contains("Total_Ads_Revenue_001"));

        activity.onAdRevenuePaid(ad);
        assertEquals(1, Collections.frequency(AppRun.events(), "Total_Ads_Revenue_001"));
        assertEquals(0f, AppActivity.sharedPref.getFloat("TaichiTroasCache", -1f), 0f);
    }
}
