package com.zendelin.milkomaniac.game;

/**
 * What the game asks of its launcher: the privacy policy, ads, leaderboards and stored scores; an
 * ad listener is told whether a rewarded video earned its reward.
 */
public interface GameController {
    interface AdListener {
        void onStart();
        void onFinished(boolean rewarded);
    }

    void openPrivacyPolicy();

    void showLeaderboard(GameMode mode);

    void submitScore(GameMode mode, float score);

    void showRewardedAd(AdListener listener);

    float getBestScore(GameMode mode);

    void showInterstitial();

    boolean isColoredMilkUnlocked();

    boolean isInterstitialDue();

    void countPlay();
}
