/*
 * Stand-in for Play Games achievements. Nothing reaches Play Games: a call needs a connected
 * client and is kept on it; the UI intent names the Play Games screen.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Achievements {
    public void unlock(GoogleApiClient apiClient, String id) {
        apiClient.checkConnected();
        apiClient.unlocked.add(id);
    }

    public void increment(GoogleApiClient apiClient, String id, int numSteps) {
        apiClient.checkConnected();
        Integer old = apiClient.steps.get(id);
        apiClient.steps.put(id, (old == null ? 0 : old) + numSteps);
    }

    public Intent getAchievementsIntent(GoogleApiClient apiClient) {
        apiClient.checkConnected();
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }
}
