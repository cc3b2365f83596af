/*
 * Sets up two video ad networks and shows one on request. The constructor starts both SDKs,
 * registers their listeners and asks AdColony for an interstitial, which onRequestFilled stores.
 * showVideoAds plays the stored AdColony ad if there is one, and Vungle otherwise. Vungle reports
 * a watched ad to native code when the ad ends, and AdColony when the ad opens. onPause and
 * onResume are passed only to Vungle.
 */
package com.telvadex.mypet;

import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VideoAdHelper {

    private final VunglePub vunglePub = VunglePub.getInstance();

    //Add video ad
    private final String ADCOLONY_APP_ID = "YOUR_ADCOLONY_APP_ID";
    private final String ADCOLONY_ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    /**
     * Holds the most recently filled interstitial; it is null until a request fills.
     */
    private AdColonyInterstitial mAdColonyVideo;
    private AdColonyInterstitialListener mAdListener;


    VideoAdHelper() {
        // initialize the Vungle SDK
        vunglePub.init(AppActivity.sharedAppActivity, "YOUR_VUNGLE_APP_ID");
        AdColony.configure(AppActivity.sharedAppActivity, ADCOLONY_APP_ID, ADCOLONY_ZONE_ID);

        // set up the Vungle EventListener
        EventListener mVungleAdListener  = new EventListener(){
            // Reports the ad as watched whether or not the view was completed or clicked.
            @Override
            public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                // notify the game that the ad was watched
                CppBridge.onAdsWatchedBridge();
                Log.d("Vungle", "Ads end");
            }

            @Override
            public void onAdStart() {
                Log.d("Vungle", "Ads start");
            }

            @Override
            public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {

            }

            @Override
            public void onAdPlayableChanged(boolean isAdPlayable) {

            }

            @Override
            public void onAdUnavailable(String reason) {
                // Tells native code that no ad can be shown.
                CppBridge.onNoAdsAvailabelBridge();
                Log.d("Vungle", "Ads Unavailable");
            }
        };


        mAdListener = new AdColonyInterstitialListener() {
            // Ad passed back in request filled callback, ad can now be shown
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                mAdColonyVideo = ad;
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                // Only logged; mAdColonyVideo keeps any ad it already held.
                super.onRequestNotFilled(zone);

                Log.d("AdColony", "Request Not Filled");
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                super.onOpened(ad);
                // The ad counts as watched as soon as it opens, not when it closes.
                CppBridge.onAdsWatchedBridge();
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                super.onClosed(ad);
            }

            @Override
            public void onIAPEvent(AdColonyInterstitial ad, String product_id, int engagement_type) {
                super.onIAPEvent(ad, product_id, engagement_type);
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                super.onExpiring(ad);
                Log.d("AdColony", "Expiring");
            }

            @Override
            public void onLeftApplication(AdColonyInterstitial ad) {
                super.onLeftApplication(ad);
            }

            @Override
            public void onClicked(AdColonyInterstitial ad) {
                super.onClicked(ad);
            }
        };

        // Set EventListeners for the Vungle Ad Widget
        vunglePub.setEventListeners(mVungleAdListener);
        //Init Video ads...
        initVideoAds();
    }

    /**
     * Disables both confirmation and results dialogs; the request is asynchronous, and its result
     * arrives in mAdListener.
     */
    void initVideoAds() {
        AdColonyAdOptions ad_options = new AdColonyAdOptions()
                .enableConfirmationDialog(false)
                .enableResultsDialog(false);

        AdColony.requestInterstitial(ADCOLONY_ZONE_ID, mAdListener, ad_options);
    }

    void onPause() {
        vunglePub.onPause();
    }

    void onResume() {
        vunglePub.onResume();
    }

    //Show video ads..
    void showVideoAds() {
        Log.d("Ads", "Attemp to show video ads...");
        // Falls back to Vungle when no AdColony request has filled.
        if (mAdColonyVideo!=null ) {
            mAdColonyVideo.show();
        }
        else {
            vunglePub.playAd();
        }
    }


}
