// Stand-in for Google Play services AdMob's listener (com.google.android.gms.ads.AdListener): every
// callback has an empty default.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
