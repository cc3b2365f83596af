package com.adcolony.sdk;

/**
 * Stand-in for AdColony's ad options: the stand-in shows no dialogs either way.
 */
public class AdColonyAdOptions {
    public AdColonyAdOptions enableConfirmationDialog(boolean enable) { return this; }

    public AdColonyAdOptions enableResultsDialog(boolean enable) { return this; }
}
