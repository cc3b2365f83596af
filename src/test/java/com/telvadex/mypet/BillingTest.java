/*
 * Checks the purchase path from BHUtils.onStartPurchase to what the game is told, both with and
 * without a store service registered in Robolectric's package manager.
 */
package com.telvadex.mypet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BillingTest extends AppTest {
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

    /** A paid store for these tests alone, which answers every buy with the given response. */
    private static void storeAnswering(final int response) {
        IInAppBillingService.Stub store = new IInAppBillingService.Stub() {
            // Always reports 0, so setup succeeds and keeps the service.
            public int isBillingSupported(int apiVersion, String packageName, String type) { return 0; }

            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
                Bundle bundle = new Bundle();
                bundle.putInt("RESPONSE_CODE", response);
                // This pending intent is what launchPurchaseFlow starts for result.
                bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                        new Intent("buy " + sku), PendingIntent.FLAG_IMMUTABLE));
                return bundle;
            }

            // An empty bundle has no response code, which IabHelper reads as OK.
            public Bundle getPurchases(int apiVersion, String packageName, String type, String token) { return new Bundle(); }

            public int consumePurchase(int apiVersion, String packageName, String token) { return 0; }
        };
        // Registering the component and an intent filter for the bind action makes startSetup's
        // service query non-empty. The bind mapping then hands IabHelper this stub when it binds.
        ComponentName name = new ComponentName("com.android.vending", "Billing");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(name, new IntentFilter(BIND));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND).setPackage("com.android.vending"), name, store);
    }

    @Test
    public void withoutStoreEveryPurchaseIsCanceled() {
        start();
        // With no store, setup fails, so both purchases are reported canceled. Indices 0 and 4 map
        // to the two skus the assertion lists.
        BHUtils.onStartPurchase(0);
        BHUtils.onStartPurchase(4);
        assertEquals(Arrays.asList("onPurchaseCanceledBridge mypet.bronze.1", "onPurchaseCanceledBridge mypet.removeads.3"), told());
    }

    @Test
    public void ownedRemoveAdsIsGrantedAgain() {
        // With the store answering 7 for every buy intent, the test expects the already-purchased
        // toast and a completed report for the remove-ads item.
        storeAnswering(7);
        start();
        BHUtils.onStartPurchase(4);
        assertEquals("You have already purchased this item.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("onPurchaseCompletedBridge mypet.removeads.3"), told());
    }

    @Test
    public void unverifiedPurchaseIsCanceled() {
        storeAnswering(0);
        AppActivity activity = start();
        BHUtils.onStartPurchase(1);
        // The buy screen is started with request code 10001, which the result below must carry to
        // be claimed.
        assertEquals(10001, shadowOf(activity).getLastIntentSenderRequest().requestCode);

        // Response 0 and RESULT_OK pass the response checks, so the outcome rests on verification
        // alone. The test expects this signature to fail against the app's key and the purchase to
        // be reported canceled.
        activity.onActivityResult(10001, Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"mypet.silver.4\",\"purchaseToken\":\"t1\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk"));
        assertEquals(Arrays.asList("onPurchaseCanceledBridge mypet.silver.4"), told());
    }
}
