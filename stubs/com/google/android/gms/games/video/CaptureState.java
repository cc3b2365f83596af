package com.google.android.gms.games.video;

/**
 * Stand-in for Play Games' video capture state: no overlay app runs here, so it is hidden.
 */
public class CaptureState {
    public boolean isOverlayVisible() { return false; }
}
