package com.telvadex.mypet;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native (C++) side, which is not in this repository: a Robolectric
 * shadow that takes every CppBridge call and logs it, with its argument, under the tag "CppBridge".
 */
@Implements(CppBridge.class)
public class ShadowCppBridge {
    private static void told(String call) {
        Log.i("CppBridge", call);
    }

    @Implementation
    protected static void checkShareOnDayAvailabelBridge(int status) { told("checkShareOnDayAvailabelBridge " + status); }

    @Implementation
    protected static void onPurchaseCompletedBridge(String id) { told("onPurchaseCompletedBridge " + id); }

    @Implementation
    protected static void onPurchaseCanceledBridge(String id) { told("onPurchaseCanceledBridge " + id); }

    @Implementation
    protected static void onAdsWatchedBridge() { told("onAdsWatchedBridge"); }

    @Implementation
    protected static void onNoAdsAvailabelBridge() { told("onNoAdsAvailabelBridge"); }

    @Implementation
    protected static void onVideoRecordingIntentShowed() { told("onVideoRecordingIntentShowed"); }

    @Implementation
    protected static void onVideoRecordingIntentDismissed() { told("onVideoRecordingIntentDismissed"); }

    @Implementation
    protected static void onStartVideoRecording() { told("onStartVideoRecording"); }

    @Implementation
    protected static void onStopVideoRecording() { told("onStopVideoRecording"); }

    @Implementation
    protected static void abcdef() { told("abcdef"); }
}
