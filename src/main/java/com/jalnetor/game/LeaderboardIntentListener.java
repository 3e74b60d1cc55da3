/*
 * Opens the leaderboard screen once the Play Games client has produced its intent.
 */
package com.jalnetor.game;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

class LeaderboardIntentListener implements OnSuccessListener<Intent> {
    final AndroidLauncher launcher;

    LeaderboardIntentListener( AndroidLauncher launcher ) {
        this.launcher = launcher;
    }

    @Override
    public void onSuccess( Intent intent ) {
        launcher.startActivityForResult( intent, LEADERBOARD );
    }

    /**
     * This differs from SIGN_IN (501), so onActivityResult ignores the leaderboard screen's
     * return.
     */
    private static final int LEADERBOARD = 502;
}
