/*
 * Wraps the SDK's InterstitialAd built from AdFlags.tencentAppId and AdFlags.mqInterstitialId,
 * logging each load event and forwarding it to listener when one is set.
 */
package unnamed;

import android.app.Activity;

import com.qq.e.ads.InterstitialAd;
import com.qq.e.ads.InterstitialAdListener;

public final class TencentInterstitial implements AdObject{
	public InterstitialAd interstitialAd = null;
	Activity activity;
	boolean adReceived = false;
	AdListener listener = null;
	
	public TencentInterstitial(Activity activity) {
    	this.activity = activity;
	}
	
	public void loadAd() {
		// Each load creates a new ad object, so callbacks from earlier loads belong to ads this
		// class no longer references.
		interstitialAd = new InterstitialAd(activity, AdFlags.tencentAppId, AdFlags.mqInterstitialId);
		
        final TencentInterstitial owner = this;
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdReceive() {
            	// adReceived stays true after a later failure, since only this callback changes
            	// it.
            	adReceived = true;
            	Logger.log("MQ_I_RC", "mediation:");
            	if(listener != null) {
            		listener.onReceiveAd(owner);
            	}
            }

            @Override
            public void onFail() {
            	Logger.log("MQ_I_FD", "mediation:");
            	if(listener != null){
            		listener.onFailedToReceiveAd(owner, null);            		
            	}
            }
            
            @Override
            public void onBack() {
            	Logger.log("MQ_I_DS", "mediation:");
            	if (listener != null) {
            		listener.onDismissScreen(owner);            		
            	}
            }
        });
        
        Logger.log("MQ_I_LO", "mediation:");
        // Loading starts only after the listener is attached, so no callback is missed.
        interstitialAd.loadAd();
	}
}
