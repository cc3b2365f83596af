/*
 * Wraps the in-app billing helper so the game can buy items and report each outcome to native code
 * through CppBridge. The constructor starts an asynchronous setup. purchaseItem stores the SKU in
 * a field that every listener reads, then starts the purchase flow with one of two listeners. A
 * non-consumable success is reported at once. A consumable success goes through an inventory query
 * and a consume call before it is reported. onActivityResult relays the purchase screen's result
 * to the helper, and onDestroy disposes it.
 */
package com.telvadex.mypet;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.telvadex.mypet.inapp.IabHelper;
import com.telvadex.mypet.inapp.IabResult;
import com.telvadex.mypet.inapp.Inventory;
import com.telvadex.mypet.inapp.Purchase;

class IABHelper {
    // in-app billing !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
    private IabHelper mIABHelper;
    /**
     * SKU of the purchase in progress, read by all four listeners; a new purchaseItem call
     * overwrites it, so callbacks still pending then report the newer SKU.
     */
    private String ITEM_SKU;

    IABHelper(){
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        mIABHelper = new IabHelper(AppActivity.sharedAppActivity, base64EncodedPublicKey);
        // Setup finishes asynchronously, and its result is only logged; no other code here checks
        // it.
        mIABHelper.startSetup(new IabHelper.OnIabSetupFinishedListener(){

            @Override
            public void onIabSetupFinished(IabResult result) {
                if(!result.isSuccess()){
                    Log.d("IAB","In-App Billing setup failed");
                }
                else{
                    Log.d("IAB","In-App Billing setup success");
                }
            }

        });
    }


    void onDestroy(){
        if(mIABHelper!=null)
            mIABHelper.dispose();
        // Nulled after dispose, so a second onDestroy call skips dispose.
        mIABHelper = null;
    }

    void purchaseItem(String item_sku,boolean isConsumable){
        ITEM_SKU = item_sku;
        // Both flows use request code 10001; the listener chosen here decides whether the item is
        // consumed before completion is reported.
        if(isConsumable)
            mIABHelper.launchPurchaseFlow(AppActivity.sharedAppActivity,ITEM_SKU, 10001, mPurchaseConsumableFinishedListener);
        else
            mIABHelper.launchPurchaseFlow(AppActivity.sharedAppActivity,ITEM_SKU, 10001, mPurchaseFinishedListener);
    }


    boolean onActivityResult(int request, int response, Intent data){
        // Returns whether the helper consumed this activity result, so the caller can handle
        // results that are not for billing.
        return mIABHelper.handleActivityResult(request, response, data);
    }

    private  IabHelper.OnIabPurchaseFinishedListener mPurchaseConsumableFinishedListener = new IabHelper.OnIabPurchaseFinishedListener(){
        @Override
        public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
            // A failure reports a cancel, while a success whose SKU differs from ITEM_SKU reports
            // nothing at all.
            if (result.isFailure()) {
                // Handle error
                Log.d("IAB","Purchase Failed");
                CppBridge.onPurchaseCanceledBridge(ITEM_SKU);
            }
            else if (purchase.getSku().equals(ITEM_SKU)) {
                // consume the purchased item
                Log.d("IAB","Purchase Success");
                // The purchase passed in is not consumed directly; consumeItem first queries
                // inventory and consumes the purchase found there.
                consumeItem();
            }
        }
    };

    private  IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener(){
        @Override
        public void onIabPurchaseFinished(IabResult result, final Purchase info) {
            if (result.isFailure()) {
                // Handle error
                Log.d("IAB","Purchase Failed");
                // item already owned: grant it again
                if(result.getResponse() == 7)
                {
                    // The toast must be created on the UI thread, so it is posted; the completion
                    // report below does not wait for it.
                    AppActivity.sharedAppActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AppActivity.sharedAppActivity, "You have already purchased this item.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    CppBridge.onPurchaseCompletedBridge(ITEM_SKU);
                }
                else
                    CppBridge.onPurchaseCanceledBridge(ITEM_SKU);
            }
            else if (info.getSku().equals(ITEM_SKU)) {
                Log.d("IAB","Purchase Success");
                CppBridge.onPurchaseCompletedBridge(ITEM_SKU);
            }
        }
    };

    private IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener(){

        @Override
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            if (result.isFailure()) {
                // handle error
                CppBridge.onPurchaseCanceledBridge(ITEM_SKU);
            }
            else {
                // Looks up the owned purchase for the current SKU and consumes it;
                // mConsumeFinishedListener then reports the final outcome.
                mIABHelper.consumeAsync(inventory.getPurchase(ITEM_SKU), mConsumeFinishedListener);
            }

        }
    };

    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener(){

        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // For a consumable item, this consume result, not the purchase result, decides between
            // completed and canceled.
            if(result.isSuccess())
            {
                Log.d("IAB","Consume Success");
                CppBridge.onPurchaseCompletedBridge(ITEM_SKU);
            }
            else
            {
                Log.d("IAB","Consume Failed");
                CppBridge.onPurchaseCanceledBridge(ITEM_SKU);
            }
        }
    };


    /**
     * Starts the query-then-consume chain for whatever purchase of ITEM_SKU the inventory holds.
     */
    public void consumeItem() {
        mIABHelper.queryInventoryAsync(mReceivedInventoryListener);
    }
    // end in-app billing  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
}
