package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for AdMob's MobileAds: initializing does nothing; the rewarded video ad is one object
 * for the running application.
 */
public class MobileAds {
	private static Context app;
	private static RewardedVideoAd rewardedVideoAd;

	public static void initialize( Context context, String appId ) {
	}

	public static RewardedVideoAd getRewardedVideoAdInstance( Context context ) {
		if ( context.getApplicationContext() != app ) {
			app = context.getApplicationContext();
			rewardedVideoAd = new RewardedVideoAd();
		}
		return rewardedVideoAd;
	}
}
