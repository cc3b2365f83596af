/*
 * Drives Play Games sign-in, the leaderboard and achievement screens, score keeping and the
 * video-capture overlay through static GPGHelper and BHUtils calls. Results are checked on
 * Robolectric shadows of the activity, its started intents and its dialogs. Each test begins with
 * start(). Order matters: doSignIn comes before the show calls, since nothing is started while
 * signed out.
 */
package com.telvadex.mypet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PlayGamesTest extends AppTest {
    /**
     * The one-element array lets the lambda hand the score back. It is read right after
     * setResultCallback, so a callback that has not run by then leaves 0.
     */
    private static long storedScore(String leaderboardId) {
        long[] score = new long[1];
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(null, leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME,
                LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(
                (Leaderboards.LoadPlayerScoreResult result) -> score[0] = result.getScore().getRawScore());
        return score[0];
    }

    @Test
    public void signedInShowsLeaderboardsAndKeepsScores() {
        AppActivity activity = start();
        GPGHelper.doSignIn();
        GPGHelper.showLeaderboard("lb1");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10001, started.requestCode);
        assertEquals("lb1", started.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
        GPGHelper.showAchievements();
        assertEquals(10000, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // Two increases from nothing give 2. Reporting 50 and then increasing gives 51, so each
        // increase adds one to the stored score.
        GPGHelper.increaseScore("lb1");
        GPGHelper.increaseScore("lb1");
        assertEquals(2, storedScore("lb1"));
        GPGHelper.reportScore("lb2", 50);
        GPGHelper.increaseScore("lb2");
        assertEquals(51, storedScore("lb2"));
    }

    @Test
    public void signInRules() {
        AppActivity activity = start();
        GPGHelper.showLeaderboard("lb1");
        GPGHelper.showAchievements();
        // While signed out, neither screen starts an activity. The later reportScore has no
        // assertion, so it only has to not throw.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        GPGHelper.reportScore("lb1", 5);

        GPGHelper.doSignIn();
        // With request 10001, result code 0 keeps the session, while result code 10001 is expected
        // to sign out.
        GPGHelper.onActivityResult(10001, 0, null);
        assertTrue(GPGHelper.isSignedIn());
        GPGHelper.onActivityResult(10001, 10001, null);
        assertFalse(GPGHelper.isSignedIn());
    }

    @Test
    public void videoOverlayFollowsItsStates() {
        AppActivity activity = start();
        GPGHelper.doSignIn();
        BHUtils.showVideoOverlay();
        ShadowActivity.IntentForResult overlay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(777, overlay.requestCode);
        assertEquals(0, overlay.intent.getFlags());

        // States 1 to 4, in order, are expected to produce the four entries asserted below, with
        // both flags set after state 2 and cleared after state 4.
        BHUtils.listener.onCaptureOverlayStateChanged(1);
        BHUtils.listener.onCaptureOverlayStateChanged(2);
        assertTrue(BHUtils.isVideoRecordingShowed() && BHUtils.isVideoRecordingRunning());
        BHUtils.listener.onCaptureOverlayStateChanged(3);
        BHUtils.listener.onCaptureOverlayStateChanged(4);
        assertFalse(BHUtils.isVideoRecordingShowed() || BHUtils.isVideoRecordingRunning());
        assertEquals(Arrays.asList("onVideoRecordingIntentShowed", "onStartVideoRecording",
                "onStopVideoRecording", "onVideoRecordingIntentDismissed"), told());
    }

    @Test
    public void videoOverlaySignedOutOffersSignIn() {
        start();
        BHUtils.showVideoOverlay();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("You must sign in Google Play Games to use this feature.", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click posted before sign-in is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GPGHelper.isSignedIn());
    }
}
