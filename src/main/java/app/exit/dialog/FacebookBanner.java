package app.exit.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import unnamed.AdFlags;
import unnamed.AdListener;
import unnamed.AdObject;
import unnamed.ErrorInfo;

/**
 * Facebook Audience Network banner (ad_ids fb) of the banner rotation.
 */
public class FacebookBanner extends RelativeLayout implements AdObject {
	private AdView adView;
	private AdListener listener;
	private boolean ready = false;

	public FacebookBanner(Activity activity) {
		super(activity);
		adView = new AdView(activity, AdFlags.facebookBannerId, AdSize.BANNER_HEIGHT_50);
		adView.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onAdLoaded(Ad ad) {
				ready = true;
				if (listener != null) {
					listener.onReceiveAd(FacebookBanner.this);
				}
			}

			@Override
			public void onError(Ad ad, AdError error) {
				fail(error.getErrorMessage(), error.getErrorCode());
			}
		});
		float density = getResources().getDisplayMetrics().density;
		addView(adView, new LayoutParams((int) (320 * density), (int) (50 * density)));
	}

	private void fail(String message, int code) {
		ready = false;
		if (listener != null) {
			listener.onFailedToReceiveAd(this, new ErrorInfo(message, code));
		}
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (TextUtils.isEmpty(AdFlags.facebookBannerId)) {
			fail("no placement id", 1001);
		} else {
			adView.loadAd();
		}
	}

	public boolean isReady() {
		return ready;
	}

	public void destroy() {
		ready = false;
		adView.destroy();
	}
}
