package unnamed;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;

public final class FacebookInterstitial implements AdObject{
	public InterstitialAd fbAd = null;
	AdListener listener;
	
	public FacebookInterstitial(Activity activity) {
		listener = null;
		fbAd = new InterstitialAd(activity, AdFlags.facebookInterstitialId);
	}
	
	
	public boolean isReady() {
		if(fbAd == null) {
			return false;
		}
		
		return fbAd.isAdLoaded();
	}
	
	public void loadAd() {
		if(fbAd != null) {
			try {
				fbAd.loadAd();
			} catch (Exception e) {
				Logger.log(e.getMessage(), "facebook");
			}
		} else {
			if(listener != null) {
				listener.onFailedToReceiveAd(this, null);
			}
		}
	}
	
	public void showAd() {
		if(isReady()) {
            Logger.log("Facebook Show!", "GameAd");
            fbAd.show();
		}
	}
}
