package com.telvadex.mypet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, and reads what the game was told.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The CppBridge calls, as the native side's stand-in logged them. */
    static List<String> told() {
        return ShadowLog.getLogsForTag("CppBridge").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Puts the device on a network of that type, or offline with null. */
    static void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
