package unnamed;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

/**
 * Interstitial built on the Chartboost SDK's static API. Caching and showing always use the
 * location "Default".
 */
public final class ChartboostInterstitial implements AdObject{
	AdListener listener;
	
	public ChartboostInterstitial(Activity activity) {
		listener = null;
		
		// AdFlags ids are used only when both the app id and the signature are present. Otherwise
		// both come from AdHelper.getMetaData under "CB_APPID" and "CB_APPSignature".
		if(AdFlags.chartboostAppIds == null || AdFlags.chartboostAppIds.length<2) {
	    	Chartboost.startWithAppId(activity, AdHelper.getMetaData("CB_APPID"), AdHelper.getMetaData("CB_APPSignature"));		
		} else{
	    	Chartboost.startWithAppId(activity, AdFlags.chartboostAppIds[0], AdFlags.chartboostAppIds[1]);					
		}
    	
    	Chartboost.setLoggingLevel(CBLogging.Level.ALL);
    	// Captured because the delegate is anonymous. This instance, not the delegate, is what the
    	// listener receives as the ad.
    	final ChartboostInterstitial owner = this;
        // Only dismissal and load failure reach the listener. A successful cache is never
        // reported, so callers get no onReceiveAd from this class.
        Chartboost.setDelegate(new ChartboostDelegate() {
            /**
             * Called after an interstitial has been closed.
             * @param location The name of the location for this impression (e.g. main menu, start screen, shop, etc.).
             */
            @Override
            public void didCloseInterstitial(String location) {}
            

            /**
             * Called after an interstitial has been clicked.
             * @param location The name of the location for this impression (e.g. main menu, start screen, shop, etc.).
             */
            @Override
            public void didClickInterstitial(String location) {                
            }

            /**
             * Called after an interstitial has been cached.
             * @param location The name of the location for this impression (e.g. main menu, start screen, shop, etc.).
             */
            @Override
            public void didCacheInterstitial(String location) {
            	
            }
        	
            /**
             * Called after an interstitial has been dismissed.
             * @param location The name of the location for this impression (e.g. main menu, start screen, shop, etc.).
             */
            @Override
            public void didDismissInterstitial(String location) {
            	if(listener != null) {
            		listener.onDismissScreen(owner);
            	}
            	Logger.log("CB_I_DS", "mediation:");
            }

            /**
             * This is called when it is determined whether or not an interstitial ad will be loaded.
             * @param location location The name of the location for this impression (e.g. main menu, start screen, shop, etc.)
             * @return Return true if you want the interstitial ad to be loaded and false if you don't.
             */
            @Override
            public boolean shouldRequestInterstitial(String location) {
                return true;
            }

			@Override
			public void didFailToLoadInterstitial(String location,
					CBError.CBImpressionError error) {
				if(listener != null) {
					// The Chartboost error is not passed on; the listener always gets null.
					listener.onFailedToReceiveAd(owner, null);
				}
				Logger.log("CB_I_FD", "mediation:");
			}

			@Override
			public boolean shouldDisplayInterstitial(String location) {
				return true;
			}
        });	
    	Chartboost.onCreate(activity);
	}
	
	public void cacheAd(){
		Logger.log("CB_I_LO", "mediation:");
        // run() is called directly, so caching happens synchronously on the caller's thread, and
        // any SDK exception is swallowed.
        new Runnable(){
			@Override
			public void run() {
				try {
                    Chartboost.cacheInterstitial("Default");
                } catch (Exception ce){}				
			}
        }.run();
	}
	
	public void showAd() {
        // Does nothing when no interstitial is cached for "Default".
        if(Chartboost.hasInterstitial("Default")){
            Logger.log("chartboost Show!", "GameAd");
        	Chartboost.showInterstitial("Default");
        }
	}
}
