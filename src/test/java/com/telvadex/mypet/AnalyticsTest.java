/*
 * Checks the analytics hits, read back as log lines under the GAv4 tag, and the device queries in
 * BHUtils and RootSupport.
 */
package com.telvadex.mypet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AnalyticsTest extends AppTest {
    private static List<ShadowLog.LogItem> hits() {
        return ShadowLog.getLogsForTag("GAv4");
    }

    @Test
    public void trackEventSendsScreenAndEventHits() {
        network(ConnectivityManager.TYPE_WIFI);
        AppActivity activity = start();
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Viettel");
        // The custom dimensions the test expects in every hit: cd2 follows the network type and
        // cd4 the operator name set just above.
        String dimensions = "&cd1=false, &cd2=wifi, &cd3=" + Build.MODEL + ", &cd4=Viettel, &cd5=, ";

        GAManager.trackEvent("Shop", "Buy", "vip");
        // One trackEvent logs two hits: first a screenview named after the category, then the
        // event.
        assertEquals(2, hits().size());
        assertTrue(hits().get(0).msg.contains("&cd=Shop, " + dimensions + "&t=screenview, &tid=UA-00000000-1"));
        assertTrue(hits().get(1).msg.contains(dimensions + "&ea=Buy, &ec=Shop, &el=vip, &t=event"));
        assertTrue(hits().get(1).msg.contains("&an=My Talking Pet, &av=Ver1.0Android"));

        network(ConnectivityManager.TYPE_MOBILE);
        GAManager.trackEvent("Shop", "Buy", "vip");
        // The second call adds hits 2 and 3, so index 3 is its event, now sent on a mobile network
        // and reported as 3g.
        assertTrue(hits().get(3).msg.contains("&cd2=3g"));
    }

    @Test
    public void deviceQueries() throws Exception {
        start();
        assertTrue(BHUtils.isInternetConnected());
        network(null);
        assertFalse(BHUtils.isInternetConnected());

        assertEquals("", BHUtils.getUserID());
        // The test expects an empty id on its own thread but a non-empty id from another thread,
        // and the same id on each call.
        String id = CompletableFuture.supplyAsync(BHUtils::getUserID).get();
        assertFalse(id.isEmpty());
        assertEquals(id, CompletableFuture.supplyAsync(BHUtils::getUserID).get());

        assertFalse(RootSupport.isDeviceRooted());
        ShadowBuild.setTags("test-keys");
        assertTrue(RootSupport.isDeviceRooted());
    }
}
