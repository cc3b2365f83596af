package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for Facebook's link content.
 */
public class ShareLinkContent extends ShareContent {
    public static class Builder {
        private final ShareLinkContent mContent = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            mContent.mParams.putString("link", contentUrl.toString());
            return this;
        }

        /**
         * Unlike the SDK, every build returns this same still-mutable object.
         */
        public ShareLinkContent build() { return mContent; }
    }
}
