/*
 * Scores are kept per leaderboard as last submitted, with span and collection ignored, whereas
 * Play Games keeps each player's best score per span and collection.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play Games' leaderboards: each leaderboard's score is kept for the run. As in Play
 * Games, a submit on a client that isn't connected throws.
 */
public class Leaderboards {
    private final Map<String, Long> mScores = new HashMap<String, Long>();

    public static class LoadPlayerScoreResult {
        private final LeaderboardScore mScore;

        LoadPlayerScoreResult(LeaderboardScore score) { mScore = score; }

        public Status getStatus() { return new Status(GamesStatusCodes.STATUS_OK); }

        public LeaderboardScore getScore() { return mScore; }
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection) {
        Long raw = mScores.get(leaderboardId);
        return new PendingResult<LoadPlayerScoreResult>(
                new LoadPlayerScoreResult(raw == null ? null : new LeaderboardScore(raw)));
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        mScores.put(leaderboardId, score);
    }
}
