package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' pending result: the result is ready when made, and is delivered to
 * the callback as soon as it is set.
 */
public class PendingResult<R> {
    private final R mResult;

    public PendingResult(R result) { mResult = result; }

    public void setResultCallback(ResultCallback<? super R> callback) { callback.onResult(mResult); }
}
