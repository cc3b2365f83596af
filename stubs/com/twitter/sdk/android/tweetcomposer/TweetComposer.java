/*
 * Builds a generic send intent, whereas the real builder targets Twitter's app or website.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Twitter's tweet composer: it builds the intent that shares the text and image.
 */
public class TweetComposer {
    public static class Builder {
        private String mText;
        private Uri mImage;

        public Builder(Context context) {}

        public Builder text(String text) {
            mText = text;
            return this;
        }

        public Builder image(Uri image) {
            mImage = image;
            return this;
        }

        public Intent createIntent() {
            return new Intent(Intent.ACTION_SEND)
                    .setType("image/*")
                    .putExtra(Intent.EXTRA_TEXT, mText)
                    .putExtra(Intent.EXTRA_STREAM, mImage);
        }
    }
}
