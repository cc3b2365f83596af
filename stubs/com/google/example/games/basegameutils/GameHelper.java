package com.google.example.games.basegameutils;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Play Games' sign-in helper: no sign-in service is reached. It starts signed out,
 * a user-initiated sign-in connects its client at once, and disconnect signs out.
 */
public class GameHelper {
    private final GoogleApiClient mClient = new GoogleApiClient();

    public boolean isSignedIn() { return mClient.isConnected(); }

    public void beginUserInitiatedSignIn() { mClient.connect(); }

    public void disconnect() { mClient.disconnect(); }

    public GoogleApiClient getApiClient() { return mClient; }
}
