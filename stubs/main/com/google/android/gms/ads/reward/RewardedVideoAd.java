package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for AdMob's RewardedVideoAd: loadAd loads it at once and tells the listener; show()
 * plays it to the end (opened, started, rewarded with one item, closed), after which it is no
 * longer loaded.
 */
public class RewardedVideoAd {
	private static final RewardItem ONE_ITEM = new RewardItem() {
		@Override
		public String getType() {
			return "reward";
		}

		@Override
		public int getAmount() {
			return 1;
		}
	};

	private RewardedVideoAdListener listener;
	private boolean loaded;

	public void setRewardedVideoAdListener( RewardedVideoAdListener listener ) {
		this.listener = listener;
	}

	public void loadAd( String adUnitId, AdRequest request ) {
		loaded = true;
		// The listener hears of the load inside loadAd, not later as in AdMob.
		listener.onRewardedVideoAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		listener.onRewardedVideoAdOpened();
		listener.onRewardedVideoStarted();
		listener.onRewarded( ONE_ITEM );
		loaded = false;
		listener.onRewardedVideoAdClosed();
	}

	public void resume( Context context ) {
	}

	public void pause( Context context ) {
	}

	public void destroy( Context context ) {
	}
}
