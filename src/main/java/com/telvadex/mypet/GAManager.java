/*
 * Sends Google Analytics screen views and events, each tagged with five custom dimensions: root
 * status, connection type, device model, carrier and advertising ID. The constructor fills the
 * static analytics and tracker fields, so an instance must be created before trackEvent is called;
 * otherwise those fields are null. trackEvent first records a screen view named after its
 * category, then sends the event.
 */
package com.telvadex.mypet;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import static com.telvadex.mypet.AppActivity.sharedAppActivity;

public class GAManager {

    /**
     * Static, yet set only by the constructor; a second construction replaces the tracker.
     */
    private static GoogleAnalytics mAnalytics;
    private static Tracker mTracker;

    /**
     * Sets up Google Analytics and the tracker
     */
    public GAManager() {
        // Get Google analytics SDK
        mAnalytics = GoogleAnalytics.getInstance(sharedAppActivity);

        // Setup Google environment
        mAnalytics.setLocalDispatchPeriod(30);
        // The local dispatch period is set to 30 seconds, and dry run is off, so hits are really
        // sent.
        mAnalytics.setDryRun(false);
        mAnalytics.getLogger().setLogLevel(1);
        mAnalytics.setAppOptOut(false);

        //Initialize Tracker
        mTracker = mAnalytics.newTracker(R.xml.tracker);

        mTracker.setAppName("My Talking Pet");
        mTracker.setAppVersion("Ver1.0Android");
    }

    /**
     * Tracking a screen in GA
     */
    private static void trackScene(String name) {
        TelephonyManager telephonyManager = (TelephonyManager) sharedAppActivity.getSystemService(Context.TELEPHONY_SERVICE);

        // Read from the telephony service; a null result becomes an empty string so that the
        // dimension is always set.
        String carrier = telephonyManager.getNetworkOperatorName();
        if( carrier == null ) carrier = "";

        // Blocks on the advertising ID lookup and yields an empty string when that lookup fails.
        String user_id = BHUtils.getUserID();
        if( user_id == null ) user_id = "";

        // Called on every tracked scene, not only when the activity starts.
        mAnalytics.reportActivityStart(sharedAppActivity);
        mTracker.setScreenName(name);
        // Dimension 2 records "wifi" when isConnectedWifi is true and "3g" in every other case.
        mTracker.send(new HitBuilders.AppViewBuilder()
                        .setCustomDimension(1, RootSupport.isDeviceRooted() ? "true" : "false")
                        .setCustomDimension(2, Connectivity.isConnectedWifi(sharedAppActivity) ? "wifi" : "3g")
                        .setCustomDimension(3, Build.MODEL)
                        .setCustomDimension(4, carrier)
                        .setCustomDimension(5, user_id)
                        .build()

        );
    }

    protected static void trackEvent(String category, String action, String label) {
        // Each event therefore sends two hits, a screen view and then the event, and reads the
        // carrier and the user ID twice.
        trackScene(category);

        TelephonyManager telephonyManager = (TelephonyManager) sharedAppActivity.getSystemService(Context.TELEPHONY_SERVICE);

        String carrier = telephonyManager.getNetworkOperatorName();
        if( carrier == null ) carrier = "";

        String user_id = BHUtils.getUserID();
        if( user_id == null ) user_id = "";

        mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .setCustomDimension(1, RootSupport.isDeviceRooted() ? "true" : "false")
                        .setCustomDimension(2, Connectivity.isConnectedWifi(sharedAppActivity) ? "wifi" : "3g")
                        .setCustomDimension(3, Build.MODEL)
                        .setCustomDimension(4, carrier)
                        .setCustomDimension(5, user_id)
                        .build()

        );
    }

}
