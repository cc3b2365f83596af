package com.vungle.publisher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the Vungle SDK, an ad service not rebuilt: an ad plays at once whenever the device
 * is online, and is unavailable otherwise.
 */
public class VunglePub {
    private static final VunglePub sInstance = new VunglePub();
    private Context mContext;
    private String mAppId;
    private EventListener[] mListeners = {};

    public static VunglePub getInstance() { return sInstance; }

    public void init(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    public void setEventListeners(EventListener... listeners) { mListeners = listeners; }

    public void onPause() {}

    public void onResume() {}

    public void playAd() {
        NetworkInfo network = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        for (EventListener listener : mListeners) {
            if (network != null && network.isConnected()) {
                listener.onAdStart();
                listener.onAdEnd(true, false);
            } else {
                listener.onAdUnavailable("No network connection");
            }
        }
    }
}
