package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a Google Analytics tracker: send logs each hit, with the tracker's settings, under
 * the tag "GAv4" instead of sending it.
 */
public class Tracker {
    private final Map<String, String> mSettings = new TreeMap<String, String>();

    Tracker(String trackingId) { mSettings.put("&tid", trackingId); }

    public void setAppName(String appName) { mSettings.put("&an", appName); }

    public void setAppVersion(String appVersion) { mSettings.put("&av", appVersion); }

    public void setScreenName(String screenName) { mSettings.put("&cd", screenName); }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<String, String>(mSettings);
        hit.putAll(params);
        Log.i("GAv4", "hit " + hit);
    }
}
