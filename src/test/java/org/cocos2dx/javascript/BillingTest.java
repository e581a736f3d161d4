/*
 * Tests the purchase code against Robolectric's Play Billing double, which owns nothing and
 * answers a launched flow as a user cancel. Each test launches through AppRun and clears the log.
 * It then calls AppActivity's static entry points or its listener methods directly and checks the
 * scripts, events and pay log lines they produce. Connection loss and reconnection are driven by
 * calling BillingClientListener's callbacks by hand.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;

/** Purchases through Play Billing, which answers as a store where nothing was bought. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = AppRun.launch();
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        AppRun.close();
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Test
    public void purchaseLaunchesTheFlowAndTheCanceledAnswerFailsIt() {
        // Index 2 selects the third SKU, whose id appears in the expected log line below.
        AppActivity.PurchaseHandle(2);
        AppRun.idle(1);

        assertTrue(AppRun.events().contains("purchase2"));
        assertTrue(AppRun.logs("BillingClient").contains("launchBillingFlow com.melemoe.aidomake3: the user cancels"));
        // The cancel reaches the script only as the failure toast; no purchase callback follows.
        assertEquals(Collections.singletonList("showToast(\"支付失败\");"), AppRun.scripts());
    }

    @Test
    public void purchaseBeforeTheDetailsArriveTellsOfTheBillingEnvironment() {
        // A reconnect starts the SKU live data afresh; the details come once the connection is up.
        new BillingClientListener(activity).onBillingServiceDisconnected();
        // One second makes the reconnect, at its starting 1 s delay, due. Running one task starts
        // it without letting the details arrive before the purchase.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).runOneTask();
        AppActivity.PurchaseHandle(0);
        AppRun.idle(1);

        assertEquals(Collections.singletonList("showToast(\"支付环境有问题\");"), AppRun.scripts());
    }

    @Test
    public void paidPurchaseWithABadSignatureIsNotAcknowledgedNorReported() throws Exception {
        Purchase paid = new Purchase("{\"productId\":\"com.melemoe.aidomake1\",\"purchaseState\":0,"
                + "\"acknowledged\":false,\"purchaseToken\":\"token-1\"}", "c2lnbmF0dXJl");
        // The signature does not verify under the app's key, so the paid purchase is logged as
        // invalid and neither acknowledged nor reported.
        activity.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(paid));
        AppRun.idle(1);

        assertTrue(AppRun.logs(AppActivity.PAY_TAG).contains(
                "Invalid signature on purchase. Check to make sure your public key is correct."));
        assertFalse(AppRun.scripts().toString().contains("PurchaseCallback"));
        assertFalse(AppRun.events().contains("purchase0Suc"));
    }

    @Test
    public void signatureCheckRefusesEmptyAndUndecodableInput() {
        assertFalse(SignatureVerifier.verify("", "c2lnbmF0dXJl"));
        assertFalse(SignatureVerifier.verify("{}", ""));
        assertFalse(SignatureVerifier.verify("{}", "c2lnbmF0dXJl"));
        // The two empty inputs log first; the third entry comes from the configured key string
        // failing to parse as an X.509 key spec.
        assertTrue(AppRun.logs(AppActivity.PAY_TAG).get(2).contains("InvalidKeySpecException"));
    }

    @Test
    public void syncSendsEveryUnpurchasedIndexAndRestoreSendsNothing() {
        AppActivity.SyncNotPurchasedMsg();
        AppActivity.ResumePurchase();
        AppRun.idle(1);

        // Nothing is owned, so all six indices, 0 to 5, are unpurchased, and restoring finds
        // nothing to send.
        assertEquals(Collections.singletonList("SyncNotPurchasedMsg(\"0,1,2,3,4,5\");"), AppRun.scripts());
    }

    @Test
    public void lostConnectionRetriesWithDoublingDelayCappedAndResetOnSuccess() {
        BillingClientListener listener = new BillingClientListener(activity);
        listener.onBillingServiceDisconnected();
        listener.onBillingServiceDisconnected();
        listener.onBillingServiceDisconnected();
        // Each loss doubles the delay from 1 s: 1000, 2000, 4000, then 8000 ms after the third.
        assertEquals(8_000L, AppActivity.reconnectMilliseconds);
        assertFalse(AppActivity.billingSetupComplete);
        AppActivity.reconnectMilliseconds = 10 * 60_000L;
        // A failed setup doubles 10 minutes to 20, which the cap holds at 15 minutes.
        listener.onBillingSetupFinished(result(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE));
        assertEquals(15 * 60_000L, AppActivity.reconnectMilliseconds);

        AppRun.idle(1);
        // The connection then succeeds, so the delay returns to its 1 s start.
        assertEquals(1_000L, AppActivity.reconnectMilliseconds);
        assertTrue(AppActivity.billingSetupComplete);
    }

    @Test
    public void detailsResponseTimeIsRecordedOnOkAndPutBackOnError() {
        activity.onSkuDetailsResponse(result(BillingClient.BillingResponseCode.OK), null);
        assertEquals(SystemClock.elapsedRealtime(), activity.skuDetailsResponseTime);
        activity.onSkuDetailsResponse(result(BillingClient.BillingResponseCode.ERROR), null);
        // An error puts the time 4 hours before the clock's zero: -4 × 3,600,000 = -14,400,000 ms.
        assertEquals(-4 * 3600_000L, activity.skuDetailsResponseTime);
    }

    @Test
    public void returningToTheForegroundRefreshesPurchasesUnlessAFlowIsInProgress() {
        AppActivity.PurchaseHandle(0);
        // Running one task opens the purchase flow, which is still open when resume is called.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // What the process lifecycle calls on ON_RESUME, while the flow is open.
        activity.resume();
        assertFalse(AppRun.logs(AppActivity.TAG).contains("Refreshing purchases started."));

        // Idling lets the cancel end the flow, so a real stop and restart now refreshes purchases.
        AppRun.game.pause().stop();
        AppRun.idle(1);
        AppRun.game.restart().resume();
        assertTrue(AppRun.logs(AppActivity.TAG).contains("Refreshing purchases started."));
    }

    @Test
    public void consumingASkuThatIsNotOwnedIsNotFound() {
        // INAPP_SKUS[0] is not owned in the empty store, so the consume is logged as not found.
        AppActivity.consumeInappPurchase(AppActivity.INAPP_SKUS[0]);
        AppRun.idle(1);
        assertTrue(AppRun.logs(AppActivity.TAG).contains("Unable to consume SKU: com.melemoe.aidomake1 Sku not found."));
    }
}
