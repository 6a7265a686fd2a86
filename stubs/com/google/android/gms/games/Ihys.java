/*
 * Stand-in for the Play Games entry points (obfuscated names as the callers use them: kCa = the
 * games API, Hyi = its scope, Cs2S = achievements, wP8Y = leaderboards). Nothing reaches Play
 * Games: a call needs a connected client and is kept on it; the UI intents name the Play Games
 * screens.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.A6;
import com.google.android.gms.common.api.vzVKonq;

public final class Ihys {
    public static final vzVKonq.Api kCa = new vzVKonq.Api();
    public static final vzVKonq.Scope Hyi = new vzVKonq.Scope();
    public static final Achievements Cs2S = new Achievements();
    public static final Leaderboards wP8Y = new Leaderboards();

    private Ihys() {
    }

    public static final class Achievements {
        /** unlock */
        public void AIzp(A6 client, String id) {
            client.checkConnected();
            client.unlocked.add(id);
        }

        /** increment */
        public void AIzp(A6 client, String id, int numSteps) {
            client.checkConnected();
            Integer old = client.steps.get(id);
            client.steps.put(id, (old == null ? 0 : old) + numSteps);
        }

        /** the achievements screen */
        public Intent AIzp(A6 client) {
            client.checkConnected();
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }

    public static final class Leaderboards {
        /** submitScore; a lower score does not replace a higher one */
        public void AIzp(A6 client, String id, long score) {
            client.checkConnected();
            Long old = client.scores.get(id);
            if (old == null || score > old) {
                client.scores.put(id, score);
            }
        }

        /** the leaderboard screen */
        public Intent AIzp(A6 client, String id) {
            client.checkConnected();
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboardId", id);
        }
    }
}
