package com.google.android.gms.ads.reward;

/**
 * Stand-in for AdMob's RewardItem: what a watched rewarded video grants.
 */
public interface RewardItem {

	String getType();

	int getAmount();
}
