package com.telvadex.mypet;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.facebook.share.widget.ShareDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTest {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /**
     * Builds a resolvable activity, named packageName + ".Main", that the shadow package manager
     * can return for an intent.
     */
    private static ResolveInfo app(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    @Test
    public void twitterSharesTextLinkAndImage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppActivity activity = start();
        BHUtils.onTwitter("I love my pet", true);
        Intent tweet = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The expected text is the message, two spaces and the store page of the app's own
        // package.
        assertEquals("I love my pet  " + STORE_PAGE + "com.telvadex.mypet", tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("MyTalkingPet_screenshot.png", ((Uri) tweet.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        // With false, the shared image is the icon instead of the screenshot, and the intent is
        // started with request code 1001.
        BHUtils.onTwitter("I love my pet", false);
        assertEquals(1001, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        assertEquals("MyTalkingPet_icon.png", ((Uri) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void facebookShareReportsOnlySuccess() {
        AppActivity activity = start();
        BHUtils.onFacebook("msg", false);
        assertEquals("Please install Facebook application to use this feature.", ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getPackageManager()).addPackage("com.facebook.katana");
        BHUtils.onFacebook("msg", false);
        assertEquals("com.facebook.katana", shadowOf(activity).getNextStartedActivity().getPackage());
        // A cancelled result is expected to add nothing, and only RESULT_OK adds the single entry.
        activity.onActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_OK, null);
        assertEquals(Collections.singletonList("checkShareOnDayAvailabelBridge 1"), told());

        // With storage unmounted, a screenshot share gives an error toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        BHUtils.onFacebook("msg", true);
        assertEquals("There was an error when sharing to Facebook", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackRateAndMoreApps() {
        AppActivity activity = start();
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        Intent mailto = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@domain.com", null));
        // Two apps resolve the mailto intent. The first becomes the chooser's target and the
        // second goes into the initial intents.
        pm.addResolveInfoForIntent(mailto, app("com.mail.a"));
        pm.addResolveInfoForIntent(mailto, app("com.mail.b"));

        BHUtils.onFeedback();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent feedback = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.mail.a", feedback.getPackage());
        assertEquals("com.mail.b", ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getPackage());
        assertTrue(feedback.getStringExtra(Intent.EXTRA_TEXT).endsWith(Build.MODEL + " - Android:" + Build.VERSION.RELEASE + "\nVersion: 1.0"));

        BHUtils.onRate();
        assertEquals("market://details?id=com.telvadex.mypet", shadowOf(activity).getNextStartedActivity().getDataString());

        // While no launcher activity resolves for the package, the store URL becomes a market URI.
        // Once one resolves, that app is launched instead.
        BHUtils.onOpenURL(STORE_PAGE + "com.example.game");
        assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game");
        pm.addResolveInfoForIntent(launcher, app("com.example.game"));
        BHUtils.onOpenURL(STORE_PAGE + "com.example.game");
        assertEquals("com.example.game", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void mailWithoutEmailAppOffersEveryApp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppActivity activity = start();
        // No app resolves mailto here, so the mail intent has no package and any app may take it.
        BHUtils.onMail("Look", true);
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(mail.getPackage());
        assertEquals("MyTalkingPet_screenshot.png", ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }
}
