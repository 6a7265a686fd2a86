/*
 * Stand-in for Play Games leaderboards. Nothing reaches Play Games: a call needs a connected
 * client and is kept on it; the UI intent names the Play Games screen.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Leaderboards {
    /** A lower score does not replace a higher one. */
    public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
        apiClient.checkConnected();
        Long old = apiClient.scores.get(leaderboardId);
        if (old == null || score > old) {
            apiClient.scores.put(leaderboardId, score);
        }
    }

    public Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
        apiClient.checkConnected();
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
    }
}
