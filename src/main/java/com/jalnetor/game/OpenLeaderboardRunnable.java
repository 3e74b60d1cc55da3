/*
 * Runs openLeaderboard on the UI thread for showLeaderboard. scorePending was already cleared, so
 * only the mode's leaderboard opens, after sign-in if needed.
 */
package com.jalnetor.game;

import com.zendelin.milkomaniac.game.GameMode;

class OpenLeaderboardRunnable implements Runnable {
    final LauncherGameListener owner;
    final GameMode mode;

    OpenLeaderboardRunnable( LauncherGameListener owner, GameMode mode ) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        owner.launcher.openLeaderboard( mode );
    }
}
