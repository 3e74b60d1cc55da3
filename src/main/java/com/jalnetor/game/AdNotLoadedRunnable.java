/*
 * Queued on the Sudo frame loop when no rewarded ad is loaded. It tells adCallback that nothing
 * was earned.
 */
package com.jalnetor.game;

class AdNotLoadedRunnable implements Runnable {
    final AndroidLauncher launcher;

    AdNotLoadedRunnable( AndroidLauncher launcher ) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.adCallback.onFinished( false );
    }
}
