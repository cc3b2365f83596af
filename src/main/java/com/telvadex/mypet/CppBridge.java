/*
 * Declares static native entry points that Java code calls to tell native code about share,
 * purchase, ad and video-recording events. A call throws UnsatisfiedLinkError unless a matching
 * native implementation is loaded first.
 */
package com.telvadex.mypet;

/**
 * Interface for native function
 */
public class CppBridge {
    public static native void checkShareOnDayAvailabelBridge(int status);

    public static native void onPurchaseCompletedBridge(String id);
    public static native void onPurchaseCanceledBridge(String id);
    public static native void onAdsWatchedBridge();
    public static native void onNoAdsAvailabelBridge();

    public static native void onVideoRecordingIntentShowed();
    public static native void onVideoRecordingIntentDismissed();

    public static native void onStartVideoRecording();
    public static native void onStopVideoRecording();

    public static native void abcdef();
}
