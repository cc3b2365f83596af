package com.facebook.share.model;

/**
 * Stand-in for Facebook's photo content.
 */
public class SharePhotoContent extends ShareContent {
    public static class Builder {
        private final SharePhotoContent mContent = new SharePhotoContent();

        /**
         * Unlike the SDK's photo list, a second photo overwrites the first.
         */
        public Builder addPhoto(SharePhoto photo) {
            mContent.mParams.putString("photo", photo.mImageUrl.toString());
            mContent.mParams.putString("caption", photo.mCaption);
            return this;
        }

        public SharePhotoContent build() { return mContent; }
    }
}
