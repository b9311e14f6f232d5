// Stand-in for Facebook Audience Network's ad listener (com.facebook.ads.AdListener).
package com.facebook.ads;

public interface AdListener {
	void onError(Ad ad, AdError error);

	void onAdLoaded(Ad ad);

	default void onAdClicked(Ad ad) {
	}
}
