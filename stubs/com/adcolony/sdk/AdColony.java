package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the AdColony SDK, an ad service not rebuilt: a zone's request is filled whenever
 * the device is online, with an ad that plays at once.
 */
public class AdColony {
    private static Activity sActivity;
    private static String sAppId;
    private static String[] sZoneIds;

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        sActivity = activity;
        sAppId = appId;
        sZoneIds = zoneIds;
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        NetworkInfo network = ((ConnectivityManager) sActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network != null && network.isConnected())
            listener.onRequestFilled(new AdColonyInterstitial(listener));
        else
            listener.onRequestNotFilled(new AdColonyZone());
        return true;
    }
}
