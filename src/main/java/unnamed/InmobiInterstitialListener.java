package unnamed;

import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;

import java.util.Map;

final class InmobiInterstitialListener implements
		IMInterstitialListener {

	InmobiInterstitialListener(InmobiInterstitial inmobiInterstitial, AdListener listener) {
	}

	@Override
	public void onDismissInterstitialScreen(IMInterstitial interstitial) {
	}

	@Override
	public void onInterstitialFailed(IMInterstitial interstitial, IMErrorCode errorCode) {
	}

	@Override
	public void onInterstitialInteraction(IMInterstitial interstitial,
			Map<String, String> params) {

	}

	@Override
	public void onInterstitialLoaded(IMInterstitial interstitial) {
	}

	@Override
	public void onLeaveApplication(IMInterstitial interstitial) {

	}

	@Override
	public void onShowInterstitialScreen(IMInterstitial interstitial) {
	}

}
