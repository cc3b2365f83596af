/*
 * Wraps Google Play Games calls on the shared activity's game helper: sign-in, showing
 * leaderboards and achievements, submitting scores, and disconnecting after certain activity
 * results. Every games call is guarded by isSignedIn, so calls made while signed out do nothing.
 * The two UI methods run that check inside a runnable posted to the UI thread. increaseScore reads
 * the player's stored score asynchronously and submits one more than it.
 */
package com.telvadex.mypet;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

import static com.telvadex.mypet.AppActivity.sharedAppActivity;

/**
 * Play Game Services
 */
public class GPGHelper {

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private final static int REQUEST_ACHIEVEMENTS = 10000;
    private final static int REQUEST_LEADERBOARD = 10002;
    private final static int REQUEST_LEADERBOARDS = 10001;
    static public boolean moveFirst = false;

    static boolean isSignedIn() {
        return sharedAppActivity.mHelper.isSignedIn();
    }

    static void doSignIn() {
        // Starts the helper's interactive sign-in; the result arrives later through the helper,
        // not through a return value.
        sharedAppActivity.mHelper.beginUserInitiatedSignIn();
    }

    /**
     * Show a leaderboard
     */
    static void showLeaderboard(final String leaderboardId) {
        // The sign-in check runs inside the posted runnable, so it sees the state at the moment
        // the UI thread runs it.
        sharedAppActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (isSignedIn()) {
                            sharedAppActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(sharedAppActivity.mHelper.getApiClient(), leaderboardId), REQUEST_LEADERBOARDS);
                        }
                    }
                }
        );
    }
    /**
     * Show Achievements
     */
    static void showAchievements() {
        sharedAppActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (isSignedIn()) {
                            sharedAppActivity.startActivityForResult(
                                    Games.Achievements
                                            .getAchievementsIntent(sharedAppActivity.mHelper.getApiClient()),
                                    REQUEST_ACHIEVEMENTS);
                        }
                    }
                }
        );
    }

    /**
     * Loads the current player's all-time public score and submits the raw score plus one. A
     * missing score counts as 0, so the first call submits 1. Nothing is submitted when signed
     * out, when the result is null, or when the status is not STATUS_OK.
     */
    static void increaseScore(final String leaderboardId) {
        if (isSignedIn()) {

            PendingResult<Leaderboards.LoadPlayerScoreResult> pendingScore = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(
                    AppActivity.sharedAppActivity.mHelper.getApiClient(), leaderboardId,
                    LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);

            pendingScore.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                @Override
                public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
                    if (scoreResult != null) {
                        if (scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                            LeaderboardScore score = scoreResult.getScore();
                            long scoreValue = 0;
                            if( score != null ) {
                                scoreValue =score.getRawScore();
                            }
                            Log.i("Play Games Services",  scoreValue + "");
                            // Submission is fire-and-forget: no result callback is attached.
                            Games.Leaderboards.submitScore(AppActivity.sharedAppActivity.mHelper.getApiClient(), leaderboardId, scoreValue + 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Logs every report but submits only when signed in; the int score widens to the long that
     * submitScore takes.
     */
    static void reportScore(String leaderboardID, int score) {
        Log.i("Play Games Services",  "Reporting " + score + " to leaderboard " + leaderboardID);

        if (isSignedIn()) {
            Games.Leaderboards.submitScore(AppActivity.sharedAppActivity.mHelper.getApiClient(), leaderboardID, score);
        }
    }

    /**
     * onActivityResult
     */
    static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Disconnects only when resultCode equals 10001 and requestCode is 10000, 10001 or 10002;
        // any other pair leaves the client connected.
        if (resultCode == REQUEST_LEADERBOARDS) {
            switch (requestCode) {
                case REQUEST_ACHIEVEMENTS:
                case REQUEST_LEADERBOARD:
                case REQUEST_LEADERBOARDS:
                    sharedAppActivity.mHelper.disconnect();
                    break;
                default:
                    break;
            }
        }
    }
}
