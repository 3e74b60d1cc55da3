package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's InterstitialAd: loadAd loads it at once, show() shows it and it is then no
 * longer loaded.
 */
public class InterstitialAd {
	private boolean loaded;

	public InterstitialAd( Context context ) {
	}

	/**
	 * Ignored, so loadAd here needs no unit id, unlike AdMob's.
	 */
	public void setAdUnitId( String adUnitId ) {
	}

	public void loadAd( AdRequest request ) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
	}
}
