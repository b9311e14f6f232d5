/*
 * Forwards the SDK's interstitial callbacks to the owning FacebookInterstitial's listener, logging
 * errors, displays and dismissals.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

final class FacebookInterstitialListener implements
		InterstitialAdListener {
	private FacebookInterstitial owner;
	
	FacebookInterstitialListener(FacebookInterstitial ins) {
		owner = ins;
	}
	@Override
	public void onAdClicked(Ad ad) {
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// Unlike the dismiss callback, this method and onError assume owner.listener is already
		// set.
		owner.listener.onReceiveAd(owner);
	}

	@Override
	public void onError(Ad ad, AdError error) {
		if(error != null){
			Logger.log(" "+error.getErrorCode(), "FBerrorCode");
			Logger.log(" "+error.getErrorMessage(), "FBerrorMessage");
		}
		
		// A null error reports null; otherwise the SDK's message and code are copied into
		// ErrorInfo.
		owner.listener.onFailedToReceiveAd(owner, error == null ? null : new ErrorInfo(error.getErrorMessage(), error.getErrorCode()));
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		if(owner.listener != null) {
			owner.listener.onDismissScreen(owner);
		}
		Logger.log("FB_I_DS", "mediation:");
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		Logger.log("FB_I_Display", "mediation:");
	}
	
	
}
