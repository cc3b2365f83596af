package com.adcolony.sdk;

/**
 * Stand-in for an AdColony interstitial: it plays once, opening and closing at once.
 */
public class AdColonyInterstitial {
    private final AdColonyInterstitialListener mListener;
    private boolean mSpent;

    AdColonyInterstitial(AdColonyInterstitialListener listener) { mListener = listener; }

    public boolean show() {
        if (mSpent)
            return false;
        mSpent = true;
        mListener.onOpened(this);
        mListener.onClosed(this);
        return true;
    }
}
