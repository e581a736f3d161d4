/*
 * Hosts the Cocos2d-x game and gives the script layer static entry points for ads, analytics,
 * store links, gallery saving, language lookup and in-app purchases; results go back by queuing
 * JavaScript on the GL thread. onCreate fills the static fields (ac, context, cocos, sharedPref,
 * editor, firebaseAnalytics, billingClient) that most static methods read, so those methods assume
 * onCreate has already run as task root. Ad and dialog work is handed to Runnable classes on the
 * UI thread, and analytics goes to Firebase and GameAnalytics. For billing, ConnectGooglePay
 * starts the client and creates per-SKU LiveData. Purchases arrive through onPurchasesUpdated or
 * refreshPurchasesAsync and go to processPurchaseList, which updates skuStateMap, acknowledges or
 * consumes them, and notifies the script layer.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tenjin.android.TenjinSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity implements MaxAdRevenueListener, PurchasesUpdatedListener, SkuDetailsResponseListener, LifecycleObserver {
    /**
     * Log tag shared by most methods here; the billing code logs under PAY_TAG instead.
     */
    static String TAG = "jswLog";
    static Context context;//上下文对象
    /**
     * Created in onCreate on the main thread with the no-argument Handler constructor, so it posts
     * to the main looper; removeSplashImage depends on it existing.
     */
    protected static Handler splashUIHandler;
    /**
     * Set only after onCreate passes the isTaskRoot check; static callers use it for runOnUiThread
     * and startActivity, so calls made before then have no activity to use.
     */
    static Activity ac;
    static String triggerName;
    static ImageView splashImage;
    public static FirebaseAnalytics firebaseAnalytics;
    /**
     * Same object as ac, kept for runOnGLThread so JavaScript callbacks and toasts are queued on
     * the engine's GL thread.
     */
    static Cocos2dxActivity cocos;
    /**
     * Private preferences file named after the package; it persists one-shot ad flags, the revenue
     * accumulator and the video counter.
     */
    static SharedPreferences sharedPref;
    /**
     * One editor reused by every writer, each of which calls commit, so writes are synchronous on
     * the calling thread.
     */
    static SharedPreferences.Editor editor;
    public static int rewardFlag;
    static TenjinSDK tenjinInstance;
    /**
     * Wall-clock launch time in milliseconds, also used to seed intCloseTime.
     */
    static long startTime;
    /**
     * Index into INAPP_SKUS of the last purchase started by PurchaseHandle.
     */
    static int payNumber;

    /**
     * Holds the last value returned by GetMediaPath.
     */
    static String path = "";

    static MaxInterstitialAd interstitialAd;
    static int videoRetryAttempt;
    static int retryAttempt;

    static MaxAdView bannerView;

    static MaxRewardedAd rewardedAd;
    static long intCloseTime; // 插屏最后关闭时间
    /**
     * Toggled by the script layer through SetIsCountVideoCloseTime; it starts as true.
     */
    static boolean isCountVideoCloseTime = true;
    /**
     * Interstitial pacing values overwritten by SetAdParams; the defaults are 30, 30, 120 and 120.
     */
    static int interstitialShowAfter = 30;
    static int interstitialShowInterval1 = 30;
    static int interstitialShowInterval2 = 120;
    static int interstitialShowInterval3 = 120;

    /**
     * The window's content FrameLayout (android.R.id.content), looked up once in onCreate.
     */
    static FrameLayout MFrameLayout;

    /**
     * When true, AddBannerAds does nothing unless it is called with force set.
     */
    static boolean isShowBanner;

    static int watchType = -1;

    /**
     * The first billing reconnect delay is 1,000 ms. Each retry doubles it up to
     * RECONNECT_TIMER_MAX_TIME_MILLISECONDS, which is 15 × 60 × 1,000 = 900,000 ms.
     */
    static final long RECONNECT_TIMER_START_MILLISECONDS = 1_000L;
    private static final long RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 15 * 60 * 1_000L;
    /**
     * Four hours in milliseconds: 4 × 60 × 60 × 1,000 = 14,400,000.
     */
    static final long SKU_DETAILS_REQUERY_TIME = 4L * 60L * 60L * 1000L;

    // Tracking Google Play Billing service connection state.
    static boolean billingSetupComplete = false;
    /**
     * Built once in onCreate with this activity as its purchases listener; static so static
     * methods such as launchBillingFlow and consumeInappPurchase can use it.
     */
    private static BillingClient billingClient;

    // Tracking Google Play Billing service connection reconnection
    static long reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;

    // Time of the last successful SKU details response.
    long skuDetailsResponseTime = -SKU_DETAILS_REQUERY_TIME;

    /**
     * timeCountExecutor is created by TimeCount and shut down in onDestroy, and it only exists
     * when onCreate got past the task-root check.
     */
    int count = 0;
    ScheduledExecutorService timeCountExecutor;

    /**
     * SkuDetails live data for each sku.
     */
    private static final Map<String, MutableLiveData<SkuDetails>> skuDetailsLiveDataMap = new HashMap<>();

    /**
     * Purchases whose consumption is currently in progress.
     */
    private static final Set<Purchase> purchaseConsumptionInProcess = new HashSet<>();

    /**
     * Javascript purchase flow tag
     */
    static String PAY_TAG = "pay-jswrapper";

    /**
     * Whether or not the billing flow is in process, in order to prevent the app from querying
     * purchases while a transaction is in process that could invalidate the transaction.
     */
    private static final MutableLiveData<Boolean> billingFlowInProcess = new MutableLiveData<>();

    /**
     * Declaring all possible SKUs for your app:
     **/
    static final String[] INAPP_SKUS = {
            "com.melemoe.aidomake1", "com.melemoe.aidomake2",
            "com.melemoe.aidomake3", "com.melemoe.aidomake4",
            "com.melemoe.aidomake5", "com.melemoe.aidomake6"
    };

    /**
     * Parallel to INAPP_SKUS by index, in USD. Index 4 is 2.99, and processPurchaseList passes
     * that value to sendPurchaseEvent after acknowledgment.
     */
    static final double[] SKU_PRICE = {1.99, 1.99, 1.99, 1.99, 2.99, 4.99};

    /**
     * Fixed-size list view over INAPP_SKUS. It serves as the detail query list, the set of keys in
     * both LiveData maps, and the reset list on refresh.
     */
    private static final List<String> knownInappSKUs = Arrays.asList(INAPP_SKUS);
    // SKUs that are consumed automatically after purchase
    static final String[] AUTOCONSUME_SKUS = {};
    /**
     * With this list empty, handlePurchase in processPurchaseList can never become true, so
     * purchased items are acknowledged and never consumed automatically.
     */
    private static final List<String> knownAutoConsumeSKUs = Arrays.asList(AUTOCONSUME_SKUS);

    /**
     * Event indicating a purchase has been successfully consumed. Purchases must be
     * consumed so that they can be purchased again. It provides a list of SKUs since
     * the API allows the consumption API to consume more than one sku at a time.
     */
    private static final SingleMediatorLiveEvent<List<String>> purchaseConsumed = new SingleMediatorLiveEvent<>();

    /**
     * Event indicating a purchase has been successfully purchased. It provides a list of
     * SKUs since a purchase can contain more than one sku.
     */
    private static final SingleMediatorLiveEvent<List<String>> newPurchase = new SingleMediatorLiveEvent<>();

    /**
     * An enumeration for storing the state of a particular SKU in the finite state machine
     * of purchasing the Sku.
     */
    private enum SkuState {
        // Unpurchased and available for purchase.
        SKU_STATE_UNPURCHASED,
        // Unpurchased item has the state of pending.
        SKU_STATE_PENDING,
        // Purchased but not yet acknowledged.
        SKU_STATE_PURCHASED,
        // Purchased and acknowledged.
        SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
    }

    /**
     * A map keeping track of the finite state machine for a particular SKU.
     */
    private static final Map<String, MutableLiveData<SkuState>> skuStateMap = new HashMap<>();


    /**
     * Stores the four pacing values with no range check; the ad runnables that read them do the
     * actual pacing.
     */
    public static void SetAdParams(int showAfter, int showInterval1, int showInterval2, int showInterval3) {
        interstitialShowAfter = showAfter;
        interstitialShowInterval1 = showInterval1;
        interstitialShowInterval2 = showInterval2;
        interstitialShowInterval3 = showInterval3;
        Log.i(TAG, "SetAdParams: " + interstitialShowAfter + interstitialShowInterval1 + interstitialShowInterval2 + interstitialShowInterval3);
    }

    //Banner
    static String BannerId = "YOUR_BANNER_AD_UNIT_ID";
    static String IntVideoId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    static String VideoId = "YOUR_REWARDED_AD_UNIT_ID";

    /**
     * When force is false, a banner already marked as shown is left alone. The view work runs on
     * the UI thread because Android views may only be changed there.
     */
    public static void AddBannerAds(boolean force) {
        // 添加广告
        Log.i(TAG, "AddBannerAds:isShowBanner=" + isShowBanner);
        if (force || !isShowBanner) {
            ShowBannerRunnable showBannerRunnable = new ShowBannerRunnable();
            ac.runOnUiThread(showBannerRunnable);
        }

    }

    /**
     * Hides the banner by running the hide runnable on the UI thread; it works whatever the value
     * of isShowBanner.
     */
    public static void HideBanner() {
        HideBannerRunnable hideBannerRunnable = new HideBannerRunnable();
        ac.runOnUiThread(hideBannerRunnable);
    }

    /**
     * Interstitial set-up is posted to the UI thread like the other ad calls, so callers on the GL
     * thread do not block.
     */
    public static void InitIntVideoAds() {
        InitInterstitialRunnable initInterstitialRunnable = new InitInterstitialRunnable();
        ac.runOnUiThread(initInterstitialRunnable);

    }

    public static void InitRewardVideo() {
        InitRewardVideoRunnable initRewardVideoRunnable = new InitRewardVideoRunnable();
        ac.runOnUiThread(initRewardVideoRunnable);

    }

    /**
     * The scene and deltaType are passed unchanged to the runnable, which decides on the UI thread
     * whether to show the ad.
     */
    public static void ShowIntVideo(int deltaType, String scene) {
        Log.i(TAG, "ShowIntVideo: deltaType=" + deltaType);

        ShowIntVideoRunnable videoRunnable = new ShowIntVideoRunnable(scene, deltaType);
        ac.runOnUiThread(videoRunnable);

    }

    /**
     * The reward type is handed to the runnable, which shows the rewarded ad on the UI thread.
     */
    public static void ShowRewardVideo(int type) {
        ShowRewardVideoRunnable showRewardVideoRunnable = new ShowRewardVideoRunnable(type);
        ac.runOnUiThread(showRewardVideoRunnable);

    }

    /**
     * Sends each first-impression event only once per install: type 1 sends ad_show and type 2
     * sends video_ad_show. Each sets a MyApplication flag and persists AD_SHOW or VIDEO_AD_SHOW.
     * Any other value does nothing.
     */
    public static void AdShowEvent(int videoType) {

        if (videoType == 1 && !MyApplication.isAdShowEvent) {
            Log.i(TAG, "AdShowEvent: " + videoType);
            MyApplication.isAdShowEvent = true;
            editor.putBoolean("AD_SHOW", true).commit();
            EventAnalytics("ad_show");
        }
        if (videoType == 2 && !MyApplication.isVideoAdShowEvent) {
            Log.i(TAG, "AdShowEvent: " + videoType);
            MyApplication.isVideoAdShowEvent = true;
            editor.putBoolean("VIDEO_AD_SHOW", true).commit();
            EventAnalytics("video_ad_show");

        }
    }

    /**
     * Wall-clock milliseconds, so differences taken from it shift if the device clock changes.
     */
    public static long GetNowTime() {
        return System.currentTimeMillis();

    }

    /**
     * The long division truncates to whole seconds before the int cast. For example, lastTimes
     * 10,000 and nowTimes 12,999 give 2. A nowTimes earlier than lastTimes gives a negative
     * result.
     */
    public static int GetDeltaTimes(long lastTimes, long nowTimes) {
        long s = (nowTimes - lastTimes) / 1000;
        s = (long) Math.ceil(s);
        return (int) s;
    }

    /**
     * Stores the helper's result in the static path field as well as returning it.
     */
    public static String GetMediaPath() {
        path = com.webelinx.androidutils.a.a().b();
        Log.i("jsw", "GetMediaPath: " + path);
        return path;
    }

    /**
     * Broadcasts a media-scanner request for the file URI so the gallery indexes the file. The
     * parameter hides the static path field.
     */
    public static void RefreshGalleryFolder(String path) {
        Log.i("jsw", "RefreshGalleryFolder:123 " + path);
        File file = new File(path);
        Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri localUri = Uri.fromFile(file);
        Log.i("jsw", "" + localUri);
        localIntent.setData(localUri);
        context.sendBroadcast(localIntent);
    }

    // 将图片重新写为PNG并加入系统相册
    public static void saveTextureToLocal(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        // Takes the text after the last slash, so "/a/b/pic.png" gives "pic.png". A path without a
        // slash gives the whole string, because lastIndexOf returns -1 and adding 1 gives 0.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        Log.i(TAG, "saveTextureToLocal: fileName=" + fileName);
        File file = new File(filePath);
        try {
            // Opening the stream truncates the original file, which was already decoded into
            // bitmap above. Write errors are only logged, and the gallery insert below still runs.
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            Log.d(TAG, "保存成功" + filePath);
        } catch (FileNotFoundException e) {
            Log.d(TAG, "保存错误1" + e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.d(TAG, "保存错误2" + e.toString());
            e.printStackTrace();
        }
        try {
            // Copies the file into the system images collection with fileName as its title and no
            // description; a missing file is only printed.
            MediaStore.Images.Media.insertImage(Cocos2dxActivity.getContext().getApplicationContext()
                    .getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Second scan request, sent through the application context this time.
        Cocos2dxActivity.getContext().getApplicationContext()
                .sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.fromFile(file)));
    }

    /**
     * Only simplified Chinese for mainland China maps to "zh". Every other locale gives "en": for
     * example "zh-CN" gives "zh", while "zh-TW" and "fr-FR" give "en".
     */
    public static String GetLanguage() {
        Locale l;
        // From API 24 the first entry of the locale list is used; older versions read the
        // deprecated single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            l = ac.getResources().getConfiguration().getLocales().get(0);
        } else {
            l = ac.getResources().getConfiguration().locale;
        }
        String languageAndCountry = l.getLanguage() + "-" + l.getCountry();
        Log.i(TAG, "GetLanguage: " + languageAndCountry);
        // contains("zh") looks at the whole "language-country" string, and only then is the exact
        // lower-cased "zh-cn" compared.
        if (languageAndCountry.contains("zh")) {
            if (languageAndCountry.toLowerCase().equals("zh-cn")) {
                language = "zh";
            } else {
                language = "en";
            }
        } else {
            language = "en";
        }

        return language;
    }

    /**
     * Last value computed by GetLanguage; it stays empty until that method is called.
     */
    static String language = "";


    public static void SetIsCountVideoCloseTime(Boolean isCountTime) {
        Log.i(TAG, "SetIsCountVideoCloseTime: " + isCountTime);
        isCountVideoCloseTime = isCountTime;
    }

    /**
     * Returns a fixed config file name to the script layer.
     */
    public static String GetConfigName() {
        return "config-google20220808.json";
    }

    /**
     * Maps the script's video types 1–4 to named analytics events. Any other value is only logged.
     */
    public static void VideoEvent(int videoType) {
        Log.i(TAG, "VideoEvent: " + videoType);
        switch (videoType) {
            case 1:
                EventAnalytics("Video_dressup");
                break;
            case 2:
                EventAnalytics("Video_shop");

                break;
            case 3:
                EventAnalytics("Video_signin");
                break;
            case 4:
                EventAnalytics("Video_blindBox");
                break;
        }
    }

    // 广告收入事件处理
    static void AdEventHandle(MaxAd maxAd) {
        Bundle ad_impression = new Bundle();
        double revenue = maxAd.getRevenue();
        // Send ad revenue info in USD
        ad_impression.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
        ad_impression.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        ad_impression.putString("adNetwork", maxAd.getNetworkName());
        ad_impression.putString("adFormat", maxAd.getFormat().toString());
        firebaseAnalytics.logEvent("Ad_Impression_Revenue", ad_impression);
        // The double revenue is narrowed to float here, so very small amounts accumulate with
        // float precision.
        float currentTroas = sharedPref.getFloat("TaichiTroasCache", 0.0f);
        float latestTroas = (float) (currentTroas + revenue);
        if (latestTroas >= 0.01) {
            LogTaichiTroasFirebaseAdRevenueEvent(latestTroas);
            editor.putFloat("TaichiTroasCache", 0.0f);

        } else {
            editor.putFloat("TaichiTroasCache", latestTroas);
        }
        // A single commit covers both branches, the reset and the new partial sum.
        editor.commit();

    }

    // 上报累计广告收入 Taichi Troas
    private static void LogTaichiTroasFirebaseAdRevenueEvent(float sumIntAdRevenue) {
        Bundle param = new Bundle();
        param.putDouble(FirebaseAnalytics.Param.VALUE, sumIntAdRevenue);
        param.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        firebaseAnalytics.logEvent("Total_Ads_Revenue_001", param);
    }

    //广告跳转
    public static void JumpToStore(String url, String format) {
        Log.i(TAG, "JumpToStore");
        try {
            Uri uri = Uri.parse("market://details?id=" + url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ac.startActivity(intent);
            EventAnalytics(format);
        } catch (Exception e) {
            Toast.makeText(context, e + "", Toast.LENGTH_SHORT).show();
        }
    }

    // 广告展示数据上报
    static void adDisplayed(MaxAd maxAd) {

        JSONObject properties = new JSONObject();
        try
        {
            AppLovinSdk appLovinInstance = AppLovinSdk.getInstance(AppActivity.context);
            AppLovinSdkConfiguration config = appLovinInstance.getConfiguration();

            properties.put("country", config.getCountryCode());
            properties.put("network_name", maxAd.getNetworkName());
            properties.put("adunit_id", maxAd.getAdUnitId());
            properties.put("adunit_format", maxAd.getFormat().getLabel());
            properties.put("placement", maxAd.getPlacement());
            properties.put("creative_id", maxAd.getCreativeId());
            properties.put("revenue", maxAd.getRevenue());
        } catch (JSONException e)
        {
            Log.i(TAG, "adDisplayed: try-catch"+e.getMessage());
        }

        GameAnalytics.addImpressionMaxEvent(AppLovinSdk.VERSION, properties);
    }

    // eventName
    static void EventAnalytics(String eventName) {
        Bundle params = new Bundle();

        firebaseAnalytics.logEvent(eventName, params);
        GameAnalytics.addDesignEvent(eventName);
    }

    // 视频观看次数统计，20次以上合并为一个事件
    static void videoAddNumEvent() {
        // The counter is incremented before use. The first call sends videoAddNum1 and the
        // twentieth sends videoAddNum20. From the twenty-first call on, every call sends
        // videoAddNum20up while the stored count keeps growing.
        int videoAddNum = sharedPref.getInt("videoAddNum", 0) + 1;
        if (videoAddNum <= 20) {
            Bundle params = new Bundle();
            String eventName = "videoAddNum" + videoAddNum;
            Log.i(TAG, "videoAddNumEvent: " + eventName);
            firebaseAnalytics.logEvent(eventName, params);
            GameAnalytics.addDesignEvent(eventName);
        } else {
            Log.i(TAG, "videoAddNumEvent:20个以上 ");
            Bundle params = new Bundle();
            firebaseAnalytics.logEvent("videoAddNum20up", params);
            GameAnalytics.addDesignEvent("videoAddNum20up");
        }
        editor.putInt("videoAddNum", videoAddNum);
        editor.commit();
    }


    /**
     * Collects the indexes of SKUs whose state is UNPURCHASED into a comma list and passes it to
     * the script. For example, unpurchased indexes 0, 2 and 5 give SyncNotPurchasedMsg("0,2,5");.
     * SKUs whose state is still null, meaning not yet known, are left out.
     */
    public static void SyncNotPurchasedMsg() {
        String msg = "";
        for (int i = 0; i < INAPP_SKUS.length; i++) {
            String sku = INAPP_SKUS[i];
            MutableLiveData<SkuState> skuStateLiveData = skuStateMap.get(sku);
            // Keys exist only after addSkuLiveData has run from ConnectGooglePay.
            if (null == skuStateLiveData) {
                Log.e(PAY_TAG, "Unknown SKU " + sku + ". Check to make sure SKU matches SKUS in the Play developer console.");
                continue;
            }
            if (skuStateLiveData.getValue() == SkuState.SKU_STATE_UNPURCHASED) {
                if (msg.equals("")) {
                    msg = msg + i;
                } else {
                    msg = msg + "," + i;
                }
            }
        }
        Log.i(TAG, "SyncNotPurchasedMsg: " + msg);
        if (msg != "") {
            String evalJs = "SyncNotPurchasedMsg(\"" + msg + "\");";
            Log.i(PAY_TAG, "SyncNotPurchasedMsg: " + evalJs);
            // Queued on the GL thread, where the script engine runs.
            cocos.runOnGLThread(new EvalJsCodeRunnable(evalJs));
        }
    }
    // Time Analytics
    static void GameTimeAnalytics(boolean isDesign) {

        long runTime = MyApplication.runTime;
        if (runTime == 0) {
            return;
        }
        String gameTimeUnit = "";
        long secondTime = runTime / 1000;
        if (secondTime <= 5) {
            gameTimeUnit = "GameTime_Less" + "5";
        } else if (secondTime <= 30) {
            gameTimeUnit = "GameTime_Less" + "30";
        } else if (secondTime <= 60) {
            gameTimeUnit = "GameTime_Less" + "60";
        } else {
            gameTimeUnit = "GameTime_Up60";
        }
        // The running count is attached to each event, so the first time event sent in a process
        // carries 1 if the count starts at zero.
        MyApplication.sendEventNum++;
        if (isDesign) {
            gameTimeUnit = "Des_" + gameTimeUnit;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("sendEventNum", MyApplication.sendEventNum);
        firebaseAnalytics.logEvent(gameTimeUnit, bundle);
        Log.i("jsw:LifecycleCallbacks", "GameTimeAnalytics:" + gameTimeUnit);
    }


    /**
     * Logs the helper's int and returns it unchanged to the caller.
     */
    public static int CheckPermission() {
        int flag = com.yasirkula.unity.a.a(context);
        Log.i("jsw", "flag:" + flag);
        return flag;
    }

    /**
     * Returns a new random UUID on every call, in the 36-character form with dashes.
     */
    @NonNull
    public static String getCode() {

        return UUID.randomUUID().toString();
    }


    /**
     * Called by MAX with impression revenue. It sends Firebase's standard ad_impression event with
     * platform, source, format and unit, then AdEventHandle adds the custom event and the
     * cumulative total.
     */
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        double revenue = ad.getRevenue();

        // Send ad revenue info in USD
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "appLovin");
        params.putString(FirebaseAnalytics.Param.AD_SOURCE, ad.getNetworkName());
        params.putString(FirebaseAnalytics.Param.AD_FORMAT, ad.getFormat().getLabel());
        params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.getAdUnitId());
        params.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);

        AdEventHandle(ad);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashUIHandler = new Handler();
        // 添加启动图，隐藏名称栏
        addContentView(createSplashImage(), new WindowManager.LayoutParams(1024,
                1024));
        // A non-root instance stops here, leaving every static field as an earlier instance set it
        // and starting no SDKs or timer.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().init(this);
        ac = this;
        context = this;
        cocos = this;
        MFrameLayout = getWindow().getDecorView().findViewById(android.R.id.content);
        FullScreen();
        // The preferences must exist before any static method that reads or writes sharedPref or
        // editor is called.
        sharedPref = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        startTime = GetNowTime();
        // Seeding intCloseTime with the launch time means interstitial pacing is measured from app
        // start until the first interstitial closes.
        intCloseTime = startTime;
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        //Ad
        tenjinInstance = TenjinSDK.getInstance(this, "YOUR_TENJIN_API_KEY");
        tenjinInstance.setAppStore(TenjinSDK.AppStoreType.googleplay);
        tenjinInstance.connect();
        // Make sure to set the mediation provider value to "max" to ensure proper functionality
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // AppLovinInitListener receives this activity for work that follows SDK initialization.
        AppLovinSdk.initializeSdk(this, new AppLovinInitListener(this));


        // billingClient Initialize
        BillingClient.Builder builder = BillingClient.newBuilder(context);
        // Purchase results come back to onPurchasesUpdated on this activity.
        builder.setListener(this);
        // The Billing Library requires this before build so that PENDING purchases can be
        // delivered.
        builder.enablePendingPurchases();
        billingClient = builder.build();
        // Start up the Play Billing Service.
        ConnectGooglePay();
        // resume() refreshes purchases each time the app returns to the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Gamestime Analytics
        GameAnalytics.initialize(this, "YOUR_GAME_KEY", "YOUR_SECRET_KEY");

        // Time count
        TimeCount();
    }

    /**
     * Only on API 28 and above does it hide the status bar, extend the layout under it and let
     * content use short-edge display cutouts. Older versions are left unchanged, and any exception
     * is only printed.
     */
    public void FullScreen() {
        //隐藏状态栏，并且全屏
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                View _decorView = getWindow().getDecorView();
                _decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // 布局内容会拓展到状态栏以下
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);// 全屏
                WindowManager.LayoutParams _attributes = getWindow().getAttributes();
                _attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(_attributes);
            }

        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    void TimeCount() {
        MinuteTimerRunnable timeCountRun = new MinuteTimerRunnable(this);

        // Kept in a field so onDestroy can shut the executor down; the runnable holds this
        // activity.
        timeCountExecutor = Executors.newSingleThreadScheduledExecutor();
        // The timer first fires after 5 s and then every 5 s on its own background thread, until
        // onDestroy shuts it down.
        timeCountExecutor.scheduleAtFixedRate(timeCountRun, 5, 5, TimeUnit.SECONDS);
    }

    /**
     * The toast runnable is queued on the GL thread, not the UI thread.
     */
    static void showToast(String msg) {
        ShowToastRunnable showToastRunnable = new ShowToastRunnable(msg);
        cocos.runOnGLThread(showToastRunnable);
    }


    public static void OpenSetting() {
        com.yasirkula.unity.a.b(context);
        Log.i("jsw", "OpenSetting");
    }

    /**
     * Asks for storage write permission with request code 0 only when it is not granted; the
     * result goes to the activity's permission callback.
     */
    public static void requestPermission() {
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ac, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }

    }

    /**
     * The quit dialog is built on the UI thread because callers may be on the GL thread.
     */
    public static void DoExit() {
        QuitDialogRunnable quitDialogRunnable = new QuitDialogRunnable();
        ac.runOnUiThread(quitDialogRunnable);
    }

    /**
     * Tries the Play Store app page for this package first and falls back to the web listing in
     * any browser. resolveActivity makes sure a handler exists before starting. The method returns
     * true only if one of the two intents was started.
     */
    public static boolean EvaluateHandle() {
        boolean flag = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.parse("market://details?id=" + context.getPackageName());
            intent.setData(data);
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                flag = true;
            } else {
                // 跳转到web浏览器
                intent = new Intent(Intent.ACTION_VIEW);
                data = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
                intent.setData(data);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    flag = true;
                }
            }
        } catch (android.content.ActivityNotFoundException anfe) {
            Log.e(TAG, "GoogleMarket Intent not found");
        }
        return flag;
    }

    //PURCHASE Handle
    public static void PurchaseHandle(int payNumber) {
        // payNumber must be a valid index, 0 to 5, into INAPP_SKUS, or the array lookup throws.
        AppActivity.payNumber = payNumber;
        String sku = INAPP_SKUS[payNumber];
        launchBillingFlow(ac, sku);

        // This event is sent when the flow is requested, whatever the billing result; success is
        // reported separately as purchaseNSuc after acknowledgment.
        EventAnalytics("purchase" + AppActivity.payNumber);

    }


    //PURCHASE

    //用来返回给JS后续的流程
    static int purchaseIndex = -1;

    // Main thread handler used to retry the billing connection
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Replays every acknowledged SKU to the script as PurchaseCallback(i,1), for example
     * PurchaseCallback(3,1); for index 3. The restore toast is shown once, on the first match;
     * with no matches nothing is sent or shown.
     */
    public static void ResumePurchase() {
        boolean isFind = true;
        for (int i = 0; i < INAPP_SKUS.length; i++) {
            String sku = INAPP_SKUS[i];
            MutableLiveData<SkuState> skuStateLiveData = skuStateMap.get(sku);
            if (null == skuStateLiveData) {
                Log.e(PAY_TAG, "Unknown SKU " + sku + ". Check to make sure SKU matches SKUS in the Play developer console.");
                continue;
            }
            if (skuStateLiveData.getValue() == SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED) {
                // 1: 已确认
                String evalJs = "PurchaseCallback(" + i + "," + 1 + ");";
                cocos.runOnGLThread(new EvalJsRunnable(evalJs));

                if (isFind) {
                    AppActivity.showToast("恢复购买成功");
                    isFind = false;
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(
            @NonNull BillingResult billingResult,
            @Nullable List<Purchase> purchases) {
        // Delivered by the Billing Library after a purchase flow finishes or fails.
        Log.i(PAY_TAG, "onPurchasesUpdated: " + billingResult.getResponseCode());
        int responseCode = billingResult.getResponseCode();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases != null) {
                    // Passing null for skusToUpdate means SKUs missing from this list keep their
                    // current state; only a refresh resets them.
                    processPurchaseList(purchases, null);
                    // This toast comes before acknowledgment, which happens asynchronously inside
                    // processPurchaseList.
                    showToast("支付成功");
                    return;
                } else {
                    Log.d(PAY_TAG, "Null Purchase List Returned from OK response!");
                    showToast("支付失败");
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
               Log.i(PAY_TAG, "onPurchasesUpdated: User canceled the purchase");
                showToast("支付失败");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i(PAY_TAG, "onPurchasesUpdated: The user already owns this item");
                // For an owned item, the acknowledged SKUs are replayed to the script instead of
                // starting a new purchase.
                ResumePurchase();
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e(PAY_TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                showToast("支付失败");
                break;
            default:
                Log.d(PAY_TAG, "BillingResult [" + billingResult.getResponseCode() + "]: " + billingResult.getDebugMessage());
                showToast("支付失败");
                break;
        }
        // Clears the in-progress flag so the process-level resume() may refresh purchases again.
        billingFlowInProcess.postValue(false);
    }

    /**
     * Start a purchase flow
     */
    public static void launchBillingFlow(Activity activity, @NonNull String sku, String... oldSkus) {
        SkuDetails skuDetails = skuDetailsLiveDataMap.get(sku).getValue();
        if (null != skuDetails) {
            if (oldSkus != null && oldSkus.length > 0) {
                // With oldSkus, owned subscriptions are queried first so exactly one matching
                // subscription can be replaced by its purchase token. No match launches nothing,
                // and several matches only log an error.
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (billingResult, purchases) -> {
                    List<Purchase> relevantPurchases = new LinkedList<>();
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Log.e(PAY_TAG, "Problem getting purchases: " + billingResult.getDebugMessage());
                    } else {
                        if (purchases != null) {
                            for (Purchase purchase : purchases) {
                                for (String oldSku : oldSkus) {
                                    for (String purchaseSku : purchase.getSkus()) {
                                        if (purchaseSku.equals(oldSku)) {
                                            // One purchase can contain several of the old SKUs, so
                                            // it is added only once.
                                            if (!relevantPurchases.contains(purchase)) {
                                                relevantPurchases.add(purchase);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    BillingFlowParams.Builder acb = BillingFlowParams.newBuilder();
                    acb.setSkuDetails(skuDetails);
                    switch (relevantPurchases.size()) {
                        case 1:
                            Purchase oldPurchase = relevantPurchases.get(0);
                            BillingFlowParams.SubscriptionUpdateParams.Builder bld = BillingFlowParams.SubscriptionUpdateParams.newBuilder();
                            bld.setOldSkuPurchaseToken(relevantPurchases.get(0).getPurchaseToken());
                            acb.setSubscriptionUpdateParams(bld.build());
                            BillingResult br = billingClient.launchBillingFlow(activity, acb.build());
                            if (br.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // postValue is used because this callback may run off the main
                                // thread.
                                billingFlowInProcess.postValue(true);
                            } else {
                                Log.e(PAY_TAG, "Billing failed: + " + br.getDebugMessage());
                            }
                            break;
                        case 0:
                            break;
                        default:
                            Log.e(PAY_TAG, relevantPurchases.size() + " subscriptions subscribed to. Upgrade not possible.");
                    }
                });
            } else {

                BillingFlowParams.Builder acb = BillingFlowParams.newBuilder();
                acb.setSkuDetails(skuDetails);
                // Direct one-time product flow; the in-progress flag is set only when the launch
                // itself returns OK.
                BillingResult br = billingClient.launchBillingFlow(activity, acb.build());
                if (br.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingFlowInProcess.postValue(true);
                } else {
                    Log.e(PAY_TAG, "Billing failed: + " + br.getDebugMessage());
                }

            }
        } else {
            Log.e(PAY_TAG, "SkuDetails not found for: " + sku);
            showToast("支付环境有问题");
        }
    }

    /**
     * Query Google Play Billing for existing in-app purchases.
     */
    public void refreshPurchasesAsync() {
        // Currently only INAPP purchases are refreshed.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, purchases) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Log.e(PAY_TAG, "Problem getting purchases: " + billingResult.getDebugMessage());
            } else {
                processPurchaseList(purchases, knownInappSKUs);
            }
        });
        // Logged right after the query is queued, before its callback runs.
        Log.d(TAG, "Refreshing purchases started.");
    }

    /**
     * Consume a single in-app sku.
     */
    public static void consumeInappPurchase(@NonNull String sku) {
        //query all the purchases, then consume the matching one
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, purchases) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Log.e(TAG, "Problem getting purchases: " + billingResult.getDebugMessage());
            } else {
                for (Purchase purchase : purchases) {
                    for (String s : purchase.getSkus()) {
                        if (s.equals(sku)) {
                            consumePurchase(purchase);
                            return;
                        }
                    }
                }
            }
            Log.e(TAG, "Unable to consume SKU: " + sku + " Sku not found.");
        });
    }

    /**
     * Consume a single purchase.
     */
    private static void consumePurchase(@NonNull final Purchase purchase) {
        //weak check to make sure we're not already consuming the sku
        if (purchaseConsumptionInProcess.contains(purchase)) {
            return;
        }
        purchaseConsumptionInProcess.add(purchase);
        ConsumeResponseListener onConsumeListener = (billingResult, str) -> {
            //remove the consumed purchase from purchaseConsumptionInProcess
            purchaseConsumptionInProcess.remove(purchase);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d(PAY_TAG, "Consumption successful. Delivering entitlement.");
                purchaseConsumed.postValue(purchase.getSkus());
                for (String sku : purchase.getSkus()) {
                    setSkuState(sku, SkuState.SKU_STATE_UNPURCHASED);
                }
                newPurchase.postValue(purchase.getSkus());
            } else {
                Log.e(TAG, "Error while consuming: " + billingResult.getDebugMessage());
            }
            Log.d(TAG, "End consumption flow.");

        };
        ConsumeParams.Builder ccParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken());
        billingClient.consumeAsync(ccParams.build(), onConsumeListener);
    }


    /**
     * Unknown SKUs are only logged. postValue means the new state is seen by getValue only after
     * the main thread runs the posted update.
     */
    private static void setSkuState(@NonNull String sku, SkuState skuState) {
        MutableLiveData<SkuState> skuStateLiveData = skuStateMap.get(sku);
        if (null == skuStateLiveData) {
            Log.e(PAY_TAG, "Unknown SKU " + sku + ". Check to make sure SKU matches SKUS in the Play developer console.");
        } else {
            skuStateLiveData.postValue(skuState);
        }
    }

    /**
     * Sets the state of every sku in the purchase from the purchase's state:
     * pending, purchased, or purchased and acknowledged.
     */
    private void setSkuStateFromPurchase(@NonNull Purchase purchase) {
        for (String purchaseSku : purchase.getSkus()) {
            MutableLiveData<SkuState> skuStateLiveData = skuStateMap.get(purchaseSku);
            if (null == skuStateLiveData) {
                Log.e(PAY_TAG, "Unknown SKU " + purchaseSku + ". Check to make sure SKU matches SKUS in the Play developer console.");
            } else {
                Log.i(PAY_TAG, "setSkuStateFromPurchase: " + purchase.getPurchaseState());
                switch (purchase.getPurchaseState()) {
                    case Purchase.PurchaseState.PURCHASED:
                        if (purchase.isAcknowledged()) {
                            skuStateLiveData.postValue(SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
                        } else {
                            skuStateLiveData.postValue(SkuState.SKU_STATE_PURCHASED);
                        }
                        break;
                    case Purchase.PurchaseState.UNSPECIFIED_STATE:
                        skuStateLiveData.postValue(SkuState.SKU_STATE_UNPURCHASED);
                        break;
                    case Purchase.PurchaseState.PENDING:
                        skuStateLiveData.postValue(SkuState.SKU_STATE_PENDING);
                        break;
                    default:
                        Log.e(PAY_TAG, "Purchase in unknown state: " + purchase.getPurchaseState());
                }
            }
        }
    }

    /**
     * Updates sku states from a list of purchases and acknowledges or consumes purchased items.
     * Skus in skusToUpdate that are not in the list are reset to unpurchased.
     */
    private void processPurchaseList(List<Purchase> purchases, List<String> skusToUpdate) {
        HashSet<String> updatedSkus = new HashSet<>();
        if (null != purchases) {
            for (Purchase purchase : purchases) {
                for (String sku : purchase.getSkus()) {
                    MutableLiveData<SkuState> skuStateLiveData = skuStateMap.get(sku);
                    if (null == skuStateLiveData) {
                        Log.e(PAY_TAG, "Unknown SKU " + sku + ". Check to make sure SKU matches SKUS in the Play developer console.");
                    } else {
                        updatedSkus.add(sku);
                    }
                }
                // Don't unlock/provide content unless the purchase is PURCHASED.
                int pState = purchase.getPurchaseState();
                Log.i(PAY_TAG, "processPurchaseList: state=" + pState);
                if (pState == Purchase.PurchaseState.PURCHASED) {
                    if (isSignatureValid(purchase)) {
                        setSkuStateFromPurchase(purchase);
                        // Check whether this purchase is auto-consumable.
                        boolean handlePurchase = false;
                        // If a consumable SKU comes before a non-consumable one, the mix is logged
                        // and handlePurchase is forced back to false, so the purchase is treated
                        // as non-consumable.
                        for (String purchaseSku : purchase.getSkus()) {
                            if (knownAutoConsumeSKUs.contains(purchaseSku)) {
                                handlePurchase = true;
                            } else {
                                if (handlePurchase) {
                                    // something has gone wrong -- you can't mix consumable and
                                    // non-consumable items in the same purchase.
                                    Log.e(PAY_TAG, "Purchase cannot contain a mixture of consumable" + "and non-consumable items: " + purchase.getSkus().toString());
                                    handlePurchase = false;
                                    break;
                                }
                            }
                        }
                        Log.i(PAY_TAG, "processPurchaseList: " + handlePurchase + purchase.isAcknowledged());
                        if (handlePurchase) {
                            consumePurchase(purchase);
                        } else {
                            // Purchases that are already acknowledged are skipped here, so a
                            // refresh does not send success events again for them.
                            if (!purchase.isAcknowledged()) {
                                // Acknowledge purchase and grant the user entitlement.
                                AcknowledgePurchaseParams.Builder params = AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken());

                                // Runs once Google confirms the acknowledgment. For each SKU it
                                // marks the state acknowledged, looks up its index, queues the
                                // script callback, and reports revenue with the matching
                                // SKU_PRICE.
                                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {
                                    Log.i(PAY_TAG, "processPurchaseList: " + billingResult.getResponseCode());
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        for (String sku : purchase.getSkus()) {
                                            setSkuState(sku, SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
                                            purchaseIndex = -1;
                                            for (int i = 0; i < INAPP_SKUS.length; i++) {
                                                if (sku.equals(INAPP_SKUS[i])) {
                                                    // For example, the third SKU in INAPP_SKUS gives
                                                    // purchaseIndex 2, so the purchase is reported at
                                                    // 1.99 USD with the event purchase2Suc.
                                                    purchaseIndex = i;
                                                    break;
                                                }
                                            }
                                            Log.i(PAY_TAG, "processPurchaseList:购买成功 " + purchaseIndex);
                                            // Queued on the GL thread after purchaseIndex has been
                                            // set for this SKU.
                                            PurchaseCallbackRunnable purchaseCallback = new PurchaseCallbackRunnable(this);
                                            cocos.runOnGLThread(purchaseCallback);
                                            if (purchaseIndex != -1) {
                                                sendPurchaseEvent(purchase, SKU_PRICE[purchaseIndex], "USD");
                                                EventAnalytics("purchase" + purchaseIndex + "Suc");
                                            }
                                        }
                                        newPurchase.postValue(purchase.getSkus());
                                    } else {
                                        showToast("支付失败");
                                    }
                                };
                                billingClient.acknowledgePurchase(params.build(), acknowledgePurchaseResponseListener);
                            }
                        }
                    } else {
                        // Invalid purchase
                        Log.e(PAY_TAG, "Invalid signature on purchase. Check to make sure your " + "public key is correct.");
                    }
                } else {
                    // Pending and unspecified purchases grant nothing; the state update is all
                    // that happens.
                    Log.i(TAG, "processPurchaseList: 未购买");
                    setSkuStateFromPurchase(purchase);

                }
            }

        } else {
            Log.d(PAY_TAG, "Empty purchase list.");
        }
        // Clear purchase state of anything that didn't come with this purchase list if this is
        // part of a refresh.
        if (null != skusToUpdate) {
            for (String sku : skusToUpdate) {
                if (!updatedSkus.contains(sku)) {
                    setSkuState(sku, SkuState.SKU_STATE_UNPURCHASED);
                }
            }
        }
    }


    /**
     * Reports one transaction per SKU in the purchase: to Tenjin with quantity 1 and the given
     * currency, and to GameAnalytics in USD. The GameAnalytics amount is the price times 100,
     * truncated to int, so 4.99 gives 499.
     */
    public void sendPurchaseEvent(Purchase purchase, Double price, String currency) {
        Log.i(PAY_TAG, "sendPurchaseEvent: start price=" + price);
        for (String sku : purchase.getSkus()) {
            String receipt = purchase.getOriginalJson();
            String signature = purchase.getSignature();
            tenjinInstance.transaction(sku, currency, 1, price, receipt, signature);

            int Amount = (int) (price * 100);
            Log.i(TAG, "sendPurchaseEvent: amount=" + Amount);
            GameAnalytics.addBusinessEvent("USD", Amount, "item", sku, "boutique", receipt, "google_play", signature);

        }
    }

    /**
     * Verifies that the purchase was signed correctly for this devices' public key.
     */
    private boolean isSignatureValid(@NonNull final Purchase purchase) {
        return SignatureVerifier.verify(purchase.getOriginalJson(), purchase.getSignature());
    }

    /**
     * Set up a live data for every 'known' SKU in our application: one holding its
     * {@code SkuDetails} and one holding its purchase state.
     */
    private void initializeLiveData() {
        addSkuLiveData(knownInappSKUs);
        //对livedata进行更新。
        billingFlowInProcess.setValue(false);
    }

    private void addSkuLiveData(List<String> skuList) {
        for (String sku : skuList) {
            // A new state LiveData starts with a null value, which the SKU loops treat as neither
            // purchased nor unpurchased.
            MutableLiveData<SkuState> skuState = new MutableLiveData<>();
            SkuRefreshLiveData liveData = new SkuRefreshLiveData(this);
            skuStateMap.put(sku, skuState);
            skuDetailsLiveDataMap.put(sku, liveData);
        }
    }

    /**
     * Calls the billing client functions to query SKU Details for the inapp SKUs.
     */
    final void querySkuDetailsAsync() {
        if (knownInappSKUs != null && !knownInappSKUs.isEmpty()) {
            SkuDetailsParams params =
                    SkuDetailsParams.newBuilder()
                            .setType(BillingClient.SkuType.INAPP)
                            .setSkusList(knownInappSKUs)
                            .build();
            // Results arrive at onSkuDetailsResponse on this activity.
            billingClient.querySkuDetailsAsync(params, this);
        }
    }

    /**
     * Callback from billing lib when SkuDetails are acquired.
     *
     * @param billingResult result of the request.
     * @param skuDetailsLst SKU details.
     */
    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsLst) {
        int response = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.i(PAY_TAG, "onSkuDetailsResponse: responseCode=" + response + " " + debugMessage);
        switch (response) {
            case BillingClient.BillingResponseCode.OK:
                if (skuDetailsLst == null || skuDetailsLst.isEmpty()) {
                    Log.e(PAY_TAG, "onSkuDetailsResponse: Found null or empty SkuDetails. " + "Check to see if the SKUs you requested are correctly published " + "in the Google Play Console.");
                } else {
                    Log.i(PAY_TAG, "onSkuDetailsResponse: size" + skuDetailsLst.size());
                    for (SkuDetails skuDetails : skuDetailsLst) {
                        String sku = skuDetails.getSku();
                        MutableLiveData<SkuDetails> detailsMutableLiveData = skuDetailsLiveDataMap.get(sku);
                        if (null != detailsMutableLiveData) {
                            detailsMutableLiveData.postValue(skuDetails);
                        } else {
                            Log.e(PAY_TAG, "Unknown sku: " + sku);
                        }
                    }
                }
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                Log.e(PAY_TAG, "onSkuDetailsResponse: " + response + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(PAY_TAG, "onSkuDetailsResponse: " + response + " " + debugMessage);
                break;
            // These response codes are not expected.
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
            default:
                Log.i(TAG, "onSkuDetailsResponse: " + response + " " + debugMessage);
        }
        if (response == BillingClient.BillingResponseCode.OK) {
            skuDetailsResponseTime = SystemClock.elapsedRealtime();
        } else {
            skuDetailsResponseTime = -SKU_DETAILS_REQUERY_TIME;
        }
    }

    /**
     * Reconnects to the billing service after a delay that doubles on every retry,
     * up to the maximum reconnect time.
     */
    final void retryBillingServiceConnectionWithExponentialBackoff() {
        // The delay used is the value before doubling, so retries wait 1 s, 2 s, 4 s and so on up
        // to 512 s. After that each retry waits 900,000 ms, because 1,024,000 exceeds the cap.
        handler.postDelayed(
                () -> ConnectGooglePay(),
                reconnectMilliseconds);
        reconnectMilliseconds = Math.min(
                reconnectMilliseconds * 2,
                RECONNECT_TIMER_MAX_TIME_MILLISECONDS);
    }

    /**
     * Returns the purchases of the given type that contain any of the given skus.
     *
     * @param skus
     * @param skuType
     * @return
     */
    private List<Purchase> getPurchases(String[] skus, String skuType) {
        Purchase.PurchasesResult result = billingClient.queryPurchases(skuType);
        BillingResult billingResult = result.getBillingResult();
        List<Purchase> matchingPurchases = new LinkedList<>();
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "Problem getting purchases: " + billingResult.getDebugMessage());
        } else {
            List<Purchase> purchases = result.getPurchasesList();
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    for (String sku : skus) {
                        for (String purchaseSku : purchase.getSkus()) {
                            if (purchaseSku.equals(sku)) {
                                if (!matchingPurchases.contains(purchase)) {
                                    matchingPurchases.add(purchase);
                                }
                            }
                        }
                    }
                }
            }
        }
        return matchingPurchases;
    }

    /**
     * Observes ON_RESUME of the whole process through ProcessLifecycleOwner, not this activity's
     * onResume. A refresh happens only once billing setup is complete and no purchase flow is
     * running; a null flag counts as not running.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        Log.d(PAY_TAG, "ON_RESUME");
        Boolean billingInProcess = billingFlowInProcess.getValue();
        if (billingSetupComplete && (billingInProcess == null || !billingInProcess)) {
            // If the billing library is ready then it is ok to query for purchases.
            refreshPurchasesAsync();
        }
    }

    // Start up the google pay service
    private void ConnectGooglePay() {
        // startConnection is asynchronous, so the LiveData maps are rebuilt right away, before the
        // setup callback reports success.
        billingClient.startConnection(new BillingClientListener(this));
        initializeLiveData();

    }

    // 显示启动图
    public ImageView createSplashImage() {
        // Kept in the static splashImage field so code outside this instance can reach it;
        // center-crop fills the view without distortion.
        splashImage = new ImageView(this);

        splashImage.setImageResource(R.drawable.bg_load);

        splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return splashImage;
    }

    // 隐藏启动图
    public static void removeSplashImage() {

        // Posting to the main-thread handler lets the game call this from the GL thread;
        // splashUIHandler must already exist from onCreate.
        splashUIHandler.post(new HideSplashRunnable());

    }

    @Override
    protected void onStart() {
        // The wrapper is notified before super here, while most other lifecycle methods forward
        // after super.
        SDKWrapper.getInstance().onStart();
        super.onStart();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Non-root instances stop after super, matching onCreate's early return, because they
        // never created the executor or registered the observer.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
        timeCountExecutor.shutdown();
        // Unregistering stops the process-level resume() from refreshing purchases through this
        // destroyed activity.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);

    }

    // 返回键抬起时执行退出流程，返回键事件不再向下分发
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both down and up, so the quit dialog opens once per press
        // and onBackPressed is not reached through this key event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                DoExit();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing the activity.
        moveTaskToBack(true);

    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        // The wrapper sees the new configuration before the engine handles it in super.
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The wrapper restores its state before the activity's own restore runs.
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The wrapper writes into outState before the activity adds its own state.
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // The wrapper receives the surface before it is returned to Cocos2dxActivity for use.
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }
}
