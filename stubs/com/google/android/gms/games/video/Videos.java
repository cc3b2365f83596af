/*
 * The overlay listener is stored but never called, whereas Play Games calls it when the overlay
 * state changes.
 */
package com.google.android.gms.games.video;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/**
 * Stand-in for Play Games' video capture API: capture is supported and its overlay is hidden.
 */
public class Videos {
    private CaptureOverlayStateListener mListener;

    public interface CaptureOverlayStateListener {
        void onCaptureOverlayStateChanged(int overlayState);
    }

    public static class CaptureStateResult {
        public CaptureState getCaptureState() { return new CaptureState(); }
    }

    public boolean isCaptureSupported(GoogleApiClient client) { return true; }

    public PendingResult<CaptureStateResult> getCaptureState(GoogleApiClient client) {
        return new PendingResult<CaptureStateResult>(new CaptureStateResult());
    }

    public Intent getCaptureOverlayIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_CAPTURE_OVERLAY");
    }

    public void registerCaptureOverlayStateChangedListener(GoogleApiClient client, CaptureOverlayStateListener listener) {
        mListener = listener;
    }
}
