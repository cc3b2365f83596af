/*
 * Drives AppActivity through Robolectric to check its start-up wiring, its result and lifecycle
 * forwarding, the double-back exit and the BHUtils device queries.
 */
package com.telvadex.mypet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AppActivityTest extends AppTest {
    @Test
    public void startMakesHelpersAndForwardsLifecycleAndResults() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        assertSame(activity, AppActivity.sharedAppActivity);
        assertNotNull(activity.mVideoAdHelper);
        assertNotNull(AppActivity.callbackManager);
        // No store service is registered in this test, so the billing helper logs a failed setup.
        assertEquals("In-App Billing setup failed", ShadowLog.getLogsForTag("IAB").get(0).msg);

        activity.mHelper.beginUserInitiatedSignIn();
        // This result, with null data, is expected to leave the user signed out.
        activity.onActivityResult(10001, 10001, null);
        assertFalse(activity.mHelper.isSignedIn());

        controller.pause().resume().pause().stop().destroy();
        // After destroy, the billing wrapper's inner helper field is expected to be null.
        assertNull(ReflectionHelpers.getField(activity.mIABHelper, "mIABHelper"));
    }

    @Test
    public void backTwiceWithinTwoSecondsMovesTaskBack() throws InterruptedException {
        AppActivity activity = start();
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting more than two seconds lets the window lapse, so the next press only shows the
        // toast again.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        // This press comes right after the previous one, inside the window, so the task moves
        // back.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    @Config(qualifiers = "large")
    public void deviceQueries() {
        start();
        assertTrue(BHUtils.isTablet());
        RuntimeEnvironment.setQualifiers("normal");
        assertFalse(BHUtils.isTablet());

        Locale.setDefault(new Locale("vi"));
        assertTrue(BHUtils.isVietnameseOnDevice());
        Locale.setDefault(Locale.ENGLISH);
        assertFalse(BHUtils.isVietnameseOnDevice());

        // The expected level is the one this Robolectric runtime reports, which is above
        // Lollipop's 21, so the Lollipop check is true as well.
        assertEquals(35, BHUtils.getSystemVersion());
        assertTrue(BHUtils.isLollipopAndAbove());
    }
}
