/*
 * Wraps the Play Store billing service for one-time in-app items. startSetup binds the service and
 * keeps it in mService only when version 3 billing is supported, and the later calls depend on
 * that. A purchase takes two steps: launchPurchaseFlow starts the store's buy screen and remembers
 * the request code and listener, then the activity result must be fed to handleActivityResult,
 * which verifies the returned purchase against the public key. Inventory and consume calls run on
 * their own threads and post results to the main looper; dispose unbinds.
 */
package com.telvadex.mypet.inapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the Play Store's in-app billing service, version 3 of its interface.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String TAG = "IabHelper";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Main-looper handler, so the async listeners run on the UI thread whichever thread did the
     * work.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Together with mPurchaseListener this holds the single pending purchase. A second launch
     * before a result arrives overwrites both.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    /**
     * Binds to the billing service and reports whether in-app billing is supported. Without a
     * billing service on the device it reports BILLING_UNAVAILABLE at once.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // No service answers the bind action inside the store package, so a bind would never
        // connect. The listener is therefore told synchronously.
        if (mContext.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Runs when binding completes, so the setup listener is called later, not from
                // inside startSetup.
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    // Any remote failure counts as ERROR, 6.
                    response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (Exception e) {
                    response = BILLING_RESPONSE_RESULT_ERROR;
                }
                // Clearing the service on any non-OK answer makes later purchases report that
                // billing is not set up.
                if (response != BILLING_RESPONSE_RESULT_OK)
                    mService = null;
                listener.onIabSetupFinished(new IabResult(response, "In-app billing version 3 support."));
            }
        };
        mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * When setup never bound, there is nothing to unbind. Afterwards mService is null, so
     * launchPurchaseFlow reports billing unavailable.
     */
    public void dispose() {
        if (mServiceConn != null)
            mContext.unbindService(mServiceConn);
        mServiceConn = null;
        mService = null;
    }

    /**
     * Asks the service for a buy intent and starts it for result. Every failure goes to the
     * listener; nothing is thrown.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        if (mService == null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "In-app billing is not set up."), null);
            return;
        }
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored before the buy screen starts, so handleActivityResult can match the result
            // once it arrives.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            // Clears the listener so that a later result with this request code is not reported to
            // it again after this failure.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR,
                    "Failed to launch the purchase flow: " + e), null);
        }
    }

    /**
     * Takes the result of the purchase flow started with requestCode; false for any other.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the pending purchase's code is claimed, and only while its listener is set.
        // Anything else returns false so the caller passes the result on.
        if (requestCode != mRequestCode || mPurchaseListener == null)
            return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before reporting, so a repeated result for the same code returns false.
        mPurchaseListener = null;

        int response = data == null ? BILLING_RESPONSE_RESULT_ERROR : getResponseCode(data.getExtras());
        // The store's code wins when it reports an error. An OK code with a non-OK result code
        // becomes USER_CANCELED: RESPONSE_CODE 0 with RESULT_CANCELED gives 1.
        if (resultCode != Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK)
            response = BILLING_RESPONSE_RESULT_USER_CANCELED;
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Purchase failed."), null);
            return true;
        }
        Purchase purchase = verifiedPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"),
                data.getStringExtra("INAPP_DATA_SIGNATURE"));
        // A purchase that fails verification, or whose data is not valid JSON, is reported as
        // VERIFICATION_FAILED with no purchase.
        if (purchase == null)
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
                    "Signature verification failed."), null);
        else
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        return true;
    }

    /**
     * Lists the owned in-app purchases, each verified, on a worker thread; the result comes on the
     * UI thread.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // mService is read on this thread without a null check. If it is null, the call throws
        // inside the try and the listener gets ERROR.
        new Thread(new Runnable() {
            public void run() {
                final Inventory inv = new Inventory();
                IabResult result;
                try {
                    Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
                    result = new IabResult(getResponseCode(owned), "Inventory refresh.");
                    if (result.isSuccess()) {
                        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        // An entry that fails verification makes the whole result
                        // VERIFICATION_FAILED, yet the loop goes on and still adds the entries
                        // that verify.
                        for (int i = 0; i < data.size(); i++) {
                            Purchase p = verifiedPurchase(data.get(i), signatures.get(i));
                            if (p == null)
                                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
                            else
                                inv.addPurchase(p);
                        }
                    }
                } catch (Exception e) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Inventory refresh failed: " + e);
                }
                final IabResult finalResult = result;
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, inv);
                    }
                });
            }
        }).start();
    }

    /**
     * Consumes the purchase by its token on a worker thread; the result comes on the UI thread.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Thread(new Runnable() {
            public void run() {
                IabResult result;
                try {
                    // The token is the purchaseToken field of the verified purchase JSON.
                    int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
                    result = new IabResult(response, "Consume " + purchase.getSku());
                } catch (Exception e) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Consume failed: " + e);
                }
                final IabResult finalResult = result;
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onConsumeFinished(purchase, finalResult);
                    }
                });
            }
        }).start();
    }

    private static int getResponseCode(Bundle b) {
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        // A missing code counts as OK, and a value of any Number type, int or long, is accepted.
        return o instanceof Number ? ((Number) o).intValue() : BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * The purchase when its data carries a SHA1withRSA signature that the X.509 public key (in
     * base64) verifies; else null, as for a key that does not decode.
     */
    private Purchase verifiedPurchase(String purchaseData, String signature) {
        // Null or empty data or signature fails at once.
        if (TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(signature))
            return null;
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            // The key is decoded on each call. A key that does not decode throws, and the catch
            // turns that into null.
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            sig.update(purchaseData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT)) ? new Purchase(purchaseData) : null;
        } catch (Exception e) {
            Log.e(TAG, "Signature verification failed: " + e);
            return null;
        }
    }
}
