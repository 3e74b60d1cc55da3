package com.jalnetor.game;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zendelin.sudo.DebugLog;

/**
 * Tracks whether a reward was earned, and reports the result when the ad closes, leaves the app or
 * fails to load.
 */
class LauncherRewardListener implements RewardedVideoAdListener {
    final AndroidLauncher launcher;
    /**
     * Cleared once a result is reported, so each ad reports only its own reward.
     */
    private boolean rewarded;

    LauncherRewardListener( AndroidLauncher launcher ) {
        this.launcher = launcher;
        rewarded = false;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Report the result when the video closes
        launcher.onRewardResult( rewarded );
        rewarded = false;
    }

    @Override
    public void onRewarded( RewardItem rewardItem ) {
        DebugLog.info( "Rewarded Impl: " + rewardItem.getType() + " " + rewardItem.getAmount() );
        // When the user watches enough of the video for reward, this function is called
        // The reward item contains the details for the earned prize
        rewarded = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        launcher.onRewardResult( rewarded );
        rewarded = false;
    }

    @Override
    public void onRewardedVideoAdFailedToLoad( int errorCode ) {
        DebugLog.info( "Rewarded ad failed to load!" );
        // A load failure still reports, so the game is never left waiting for a result.
        launcher.onRewardResult( rewarded );
        rewarded = false;
    }
}
