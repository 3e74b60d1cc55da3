package com.google.android.gms.ads.reward;

/**
 * Stand-in for AdMob's RewardedVideoAdListener: the events of a rewarded video ad.
 */
public interface RewardedVideoAdListener {

	void onRewardedVideoAdLoaded();

	void onRewardedVideoAdOpened();

	void onRewardedVideoStarted();

	void onRewardedVideoAdClosed();

	void onRewarded( RewardItem rewardItem );

	void onRewardedVideoAdLeftApplication();

	void onRewardedVideoAdFailedToLoad( int errorCode );
}
