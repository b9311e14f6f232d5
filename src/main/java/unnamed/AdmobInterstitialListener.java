package unnamed;

/**
 * Hands the AdMob interstitial's events on to the SDK's AdListener.
 */
final class AdmobInterstitialListener extends com.google.android.gms.ads.AdListener {
	private final AdMobInterstitial owner;
	private final AdListener listener;

	AdmobInterstitialListener(AdMobInterstitial owner, AdListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onAdLoaded() {
		listener.onReceiveAd(owner);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		listener.onFailedToReceiveAd(owner, new ErrorInfo("admob error " + errorCode, errorCode));
	}

	@Override
	public void onAdClosed() {
		listener.onDismissScreen(owner);
	}
}
