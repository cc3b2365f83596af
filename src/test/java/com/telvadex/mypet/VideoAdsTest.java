package com.telvadex.mypet;

import android.net.ConnectivityManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class VideoAdsTest extends AppTest {
    @Test
    public void onlineAdColonyAdIsWatchedOnce() {
        start();
        BHUtils.showVideoAds();
        BHUtils.showVideoAds();
        assertEquals(Collections.singletonList("onAdsWatchedBridge"), told());
    }

    @Test
    public void offlineStartFallsBackToVungle() {
        // Offline at start, the first call reports no ads. After mobile data connects, the second
        // call is watched.
        network(null);
        start();
        BHUtils.showVideoAds();
        network(ConnectivityManager.TYPE_MOBILE);
        BHUtils.showVideoAds();
        assertEquals(Arrays.asList("onNoAdsAvailabelBridge", "onAdsWatchedBridge"), told());
    }
}
