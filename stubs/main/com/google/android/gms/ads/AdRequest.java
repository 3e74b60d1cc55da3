package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdRequest: an ad request with no targeting.
 */
public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
