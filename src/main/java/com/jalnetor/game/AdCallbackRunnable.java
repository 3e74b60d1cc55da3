/*
 * Posted to the UI thread by LauncherGameListener.showRewardedAd. It hands the game's ad listener
 * to the launcher, which keeps it as adCallback.
 */
package com.jalnetor.game;

import com.zendelin.milkomaniac.game.GameController;

class AdCallbackRunnable implements Runnable {
    final LauncherGameListener owner;
    final GameController.AdListener callback;

    AdCallbackRunnable( LauncherGameListener owner, GameController.AdListener callback ) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.launcher.showRewardedAd( callback );
    }
}
