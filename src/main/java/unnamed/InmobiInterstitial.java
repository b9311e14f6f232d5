/*
 * Wraps the SDK's IMInterstitial for AdFlags.inmobiInterstitialId, initializing the helper with
 * that id first, and shows the ad only when its state reads READY.
 */
package unnamed;

import android.app.Activity;

import app.exit.dialog.InmobiHelper;

import com.inmobi.monetization.IMInterstitial;

public final class InmobiInterstitial implements AdObject{
	public IMInterstitial interstitialAd = null;
	
	public InmobiInterstitial(Activity activity) {
    	InmobiHelper.init(activity, AdFlags.inmobiInterstitialId);		
        interstitialAd = new IMInterstitial(activity, AdFlags.inmobiInterstitialId);
    }

	public boolean isReady() {
		// Compares the state's text case-insensitively; this method assumes interstitialAd is
		// non-null, which showAd checks first.
		String state = interstitialAd.getState().toString();
		if (state.equalsIgnoreCase("READY")) {
			return true;
		}
		return false;
	}

	public void loadAd() {
		if(interstitialAd != null) {
			interstitialAd.loadInterstitial();
			Logger.log("IM_I_LO", "mediation:");
		}
	}

	public void showAd() {
        if(interstitialAd != null && isReady()){
            Logger.log("Inmobi Show!", "GameAd");
            interstitialAd.show();
        }
	}
}
