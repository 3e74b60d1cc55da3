/*
 * Passes a rewarded ad's outcome to the game's listener on the Sudo frame loop.
 */
package com.jalnetor.game;

class AdResultRunnable implements Runnable {
    final AndroidLauncher launcher;
    final boolean rewarded;

    AdResultRunnable( AndroidLauncher launcher, boolean rewarded ) {
        this.launcher = launcher;
        this.rewarded = rewarded;
    }

    @Override
    public void run() {
        // adCallback stays null until showRewardedAd runs, for example when the load started in
        // onCreate fails.
        if( launcher.adCallback != null ) {
            launcher.adCallback.onFinished( rewarded );
        }
    }
}
