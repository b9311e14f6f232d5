/*
 * Wraps the SDK's InterstitialAd for the placement in AdFlags.facebookInterstitialId; showAd shows
 * only a loaded ad, and listener is the field through which callback classes report results.
 */
package unnamed;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;

public final class FacebookInterstitial implements AdObject{
	public InterstitialAd interstitialAd = null;
	AdListener listener;
	
	public FacebookInterstitial(Activity activity) {
		listener = null;
		interstitialAd = new InterstitialAd(activity, AdFlags.facebookInterstitialId);
	}
	
	
	public boolean isReady() {
		if(interstitialAd == null) {
			return false;
		}
		
		return interstitialAd.isAdLoaded();
	}
	
	public void loadAd() {
		if(interstitialAd != null) {
			try {
				interstitialAd.loadAd();
			} catch (Exception e) {
				Logger.log(e.getMessage(), "facebook");
			}
		} else {
			// Without an ad object the failure is reported at once, with no error details.
			if(listener != null) {
				listener.onFailedToReceiveAd(this, null);
			}
		}
	}
	
	public void showAd() {
		if(isReady()) {
            Logger.log("Facebook Show!", "GameAd");
            interstitialAd.show();
		}
	}
}
