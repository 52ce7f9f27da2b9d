// Stand-in for Google Play Games' leaderboards (a game server, not rebuilt): each player's best
// score per leaderboard is kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
    private static final Map<GoogleSignInAccount, Map<String, Long>> BEST_SCORES = new WeakHashMap<>();

    private final Map<String, Long> bestScores;

    LeaderboardsClient(GoogleSignInAccount account) {
        bestScores = BEST_SCORES.computeIfAbsent(account, a -> new HashMap<>());
    }

    public void submitScore(String leaderboardId, long score) {
        Long best = bestScores.get(leaderboardId);
        if (best == null || score > best) {
            bestScores.put(leaderboardId, score);
        }
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Task.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }

    /**
     * timeSpan and collection are ignored here, unlike Play Games, which loads the score for the
     * time span and collection given.
     */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int timeSpan, int collection) {
        Long best = bestScores.get(leaderboardId);
        return Task.forResult(new AnnotatedData<>(best == null ? null : new LeaderboardScore(best)));
    }
}
