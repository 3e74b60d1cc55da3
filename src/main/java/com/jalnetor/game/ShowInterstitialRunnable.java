/*
 * Moves the interstitial check onto the UI thread, where one is shown only when due, loaded and
 * after three plays.
 */
package com.jalnetor.game;

class ShowInterstitialRunnable implements Runnable {
    final LauncherGameListener owner;

    ShowInterstitialRunnable( LauncherGameListener owner ) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.launcher.showInterstitialIfReady();
    }
}
