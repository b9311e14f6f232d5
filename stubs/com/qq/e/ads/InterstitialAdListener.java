// Stand-in for Tencent GDT's interstitial listener (com.qq.e.ads.InterstitialAdListener).
package com.qq.e.ads;

public interface InterstitialAdListener {
	void onAdReceive();

	void onFail();

	/** The ad was closed. */
	void onBack();
}
