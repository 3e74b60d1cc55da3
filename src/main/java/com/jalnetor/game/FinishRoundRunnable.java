/*
 * Carries a finished round's mode and score onto the UI thread. There finishRound submits them,
 * signing in first if needed, and opens the leaderboard.
 */
package com.jalnetor.game;

import com.zendelin.milkomaniac.game.GameMode;

class FinishRoundRunnable implements Runnable {
    final LauncherGameListener owner;
    final GameMode mode;
    final float score;

    FinishRoundRunnable( LauncherGameListener owner, GameMode mode, float score ) {
        this.owner = owner;
        this.mode = mode;
        this.score = score;
    }

    @Override
    public void run() {
        owner.launcher.finishRound( mode, score );
    }
}
