package unnamed;

import android.app.Activity;

import app.exit.dialog.InmobiHelper;

import com.inmobi.monetization.IMInterstitial;

public final class InmobiInterstitial implements AdObject{
	public IMInterstitial imAd = null;
	
	public InmobiInterstitial(Activity activity) {
    	InmobiHelper.init(activity, AdFlags.inmobiInterstitialId);		
        imAd = new IMInterstitial(activity, AdFlags.inmobiInterstitialId);
    }

	public boolean isReady() {
		String state = imAd.getState().toString();
		if (state.equalsIgnoreCase("READY")) {
			return true;
		}
		return false;
	}

	public void loadAd() {
		if(imAd != null) {
			imAd.loadInterstitial();
			Logger.log("IM_I_LO", "mediation:");
		}
	}

	public void showAd() {
        if(imAd != null && isReady()){
            Logger.log("Inmobi Show!", "GameAd");
            imAd.show();
        }
	}
}
