/*
 * Runs on the UI thread and has the launcher open the privacy policy page in a browser.
 */
package com.jalnetor.game;

class OpenPrivacyPolicyRunnable implements Runnable {
    final LauncherGameListener owner;

    OpenPrivacyPolicyRunnable( LauncherGameListener owner ) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.launcher.openPrivacyPolicy();
    }
}
