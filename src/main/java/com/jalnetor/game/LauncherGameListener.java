package com.jalnetor.game;

import android.content.SharedPreferences;

import com.zendelin.milkomaniac.game.GameController;
import com.zendelin.milkomaniac.game.GameMode;
import com.zendelin.sudo.DebugLog;

import java.util.concurrent.TimeUnit;

/**
 * Engine-facing GameController. Every call that touches UI, ads or sign-in is posted to the
 * Android UI thread.
 */
class LauncherGameListener implements GameController {
    final AndroidLauncher launcher;

    LauncherGameListener( AndroidLauncher launcher ) {
        this.launcher = launcher;
    }

    @Override
    public void openPrivacyPolicy() {
        // Show privacy policy
        launcher.runOnUiThread( new OpenPrivacyPolicyRunnable( this ) );
    }

    @Override
    public void showInterstitial() {
        DebugLog.info( "Show interstitial if possible" );
        launcher.runOnUiThread( new ShowInterstitialRunnable( this ) );
    }

    @Override
    public void showLeaderboard( GameMode gameMode ) {
        // No score to submit
        launcher.scorePending = false;
        launcher.runOnUiThread( new OpenLeaderboardRunnable( this, gameMode ) );
    }

    @Override
    public void submitScore( GameMode gameMode, float score ) {
        // Set the game score - this will be sent to leaderboard
        launcher.scorePending = true;
        // Submit score to leaderboard on the UI thread
        launcher.runOnUiThread( new FinishRoundRunnable( this, gameMode, score ) );
    }

    @Override
    public float getBestScore( GameMode mode ) {
        // Unknown modes, and modes with no saved score, return -1 as a "no score" marker.
        float bestScore = -1F;
        if( mode == GameMode.TEN_LITERS ) {
            bestScore = launcher.prefs.getFloat( "best_score", -1F );
        } else if( mode == GameMode.TIMED ) {
            bestScore = launcher.prefs.getFloat( "score_timed_mode", -1F );
        } else if( mode == GameMode.FREE_PLAY ) {
            bestScore = launcher.prefs.getFloat( "score_free_mode", -1F );
        }

        return bestScore;
    }

    @Override
    public boolean isColoredMilkUnlocked() {
        // Whether the rewarded milk has been collected
        return launcher.prefs.getBoolean( "col_milk", false );
    }

    @Override
    public boolean isInterstitialDue() {
        // True once more than one full hour has passed since the last interstitial
        long lastInterstitialTime = launcher.prefs.getLong( "last_interstitial_time", 0);
        long now = System.currentTimeMillis();
        // toHours truncates, so the gap must reach 2 full hours. For example, 119 minutes gives 1,
        // which is not greater than 1. With no stored time (0), the result is true.
        return TimeUnit.MILLISECONDS.toHours( now - lastInterstitialTime ) > 1;
    }

    @Override
    public void showRewardedAd( AdListener listener ) {
        // Show a rewarded ad on the UI thread
        launcher.runOnUiThread( new AdCallbackRunnable( this, listener ) );
    }

    @Override
    public void countPlay() {
        // This read-then-write is not atomic, so concurrent calls could lose a count.
        int playCounter = launcher.prefs.getInt( "play_counter", 0 );
        SharedPreferences.Editor edit = launcher.prefs.edit();
        edit.putInt( "play_counter", playCounter + 1 );
        edit.commit();
    }
}
