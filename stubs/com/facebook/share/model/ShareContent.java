package com.facebook.share.model;

import android.os.Bundle;

/**
 * Stand-in for Facebook's share content: what is shared, as the share activity's extras.
 */
public abstract class ShareContent {
    final Bundle mParams = new Bundle();

    public Bundle getParams() { return mParams; }
}
