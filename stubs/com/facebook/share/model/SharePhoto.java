package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for a Facebook photo to share.
 */
public class SharePhoto {
    Uri mImageUrl;
    String mCaption;

    public static class Builder {
        private final SharePhoto mPhoto = new SharePhoto();

        public Builder setImageUrl(Uri imageUrl) {
            mPhoto.mImageUrl = imageUrl;
            return this;
        }

        public Builder setCaption(String caption) {
            mPhoto.mCaption = caption;
            return this;
        }

        /**
         * Unlike the SDK, build returns the builder's single mutable instance.
         */
        public SharePhoto build() { return mPhoto; }
    }
}
