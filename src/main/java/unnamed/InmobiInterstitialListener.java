/*
 * Adapts the SDK's interstitial callbacks to an AdListener fixed at construction, reporting load,
 * failure and dismissal against the owning InmobiInterstitial and ignoring the other callbacks.
 */
package unnamed;

import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;

import java.util.Map;

final class InmobiInterstitialListener implements
		IMInterstitialListener {

	private final InmobiInterstitial owner;
	private final AdListener listener;

	InmobiInterstitialListener(InmobiInterstitial inmobiInterstitial, AdListener listener) {
		owner = inmobiInterstitial;
		this.listener = listener;
	}

	@Override
	public void onDismissInterstitialScreen(IMInterstitial interstitial) {
		listener.onDismissScreen(owner);
	}

	@Override
	public void onInterstitialFailed(IMInterstitial interstitial, IMErrorCode errorCode) {
		// A null code yields the message "null" and code -1; otherwise the message is the code's
		// text and the number is its enum ordinal.
		listener.onFailedToReceiveAd(owner, new ErrorInfo(String.valueOf(errorCode), errorCode == null ? -1 : errorCode.ordinal()));
	}

	@Override
	public void onInterstitialInteraction(IMInterstitial interstitial,
			Map<String, String> params) {

	}

	@Override
	public void onInterstitialLoaded(IMInterstitial interstitial) {
		listener.onReceiveAd(owner);
	}

	@Override
	public void onLeaveApplication(IMInterstitial interstitial) {

	}

	@Override
	public void onShowInterstitialScreen(IMInterstitial interstitial) {
	}

}
