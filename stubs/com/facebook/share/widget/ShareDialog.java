package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/**
 * Stand-in for Facebook's share dialog: it hands the content to the Facebook app's share activity,
 * started for result, when that app is installed.
 */
public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    private static final String FACEBOOK_APP = "com.facebook.katana";
    private final Activity mActivity;

    public ShareDialog(Activity activity) { mActivity = activity; }

    /**
     * The content type is ignored and only the Facebook app's presence counts. The SDK can also
     * fall back to a web dialog for links.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        try {
            FacebookSdk.getApplicationContext().getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback);
    }

    public void show(ShareContent content) {
        Intent intent = new Intent("com.facebook.platform.PLATFORM_ACTIVITY")
                .setPackage(FACEBOOK_APP)
                .putExtras(content.getParams());
        mActivity.startActivityForResult(intent, REQUEST_CODE);
    }
}
