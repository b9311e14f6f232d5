package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The AdMob interstitial (ad_ids admob_full); none without an id.
 */
public final class AdMobInterstitial implements AdObject {
	public InterstitialAd interstitialAd = null;
	AdListener listener = null;

	public AdMobInterstitial(Activity activity) {
		if (!TextUtils.isEmpty(AdFlags.admobFullId)) {
			interstitialAd = new InterstitialAd(activity);
			interstitialAd.setAdUnitId(AdFlags.admobFullId);
		}
	}

	public boolean isReady() {
		return interstitialAd != null && interstitialAd.isLoaded();
	}

	public void loadAd() {
		if (interstitialAd != null) {
			interstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}

	public void showAd() {
		if (isReady()) {
			Logger.log("Admob Show!", "GameAd");
			interstitialAd.show();
		}
	}
}
