package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' API client: it only tells whether it is connected.
 */
public class GoogleApiClient {
    private boolean mConnected;

    public void connect() { mConnected = true; }

    public void disconnect() { mConnected = false; }

    public boolean isConnected() { return mConnected; }
}
