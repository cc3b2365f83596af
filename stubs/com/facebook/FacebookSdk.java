package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK, a sign-in and sharing service not rebuilt: it keeps the
 * application context that it is initialised with.
 */
public final class FacebookSdk {
    private static Context sApplicationContext;

    public static void sdkInitialize(Context applicationContext) { sApplicationContext = applicationContext; }

    public static Context getApplicationContext() { return sApplicationContext; }
}
