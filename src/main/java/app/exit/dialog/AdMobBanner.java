package app.exit.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import unnamed.AdFlags;
import unnamed.AdListener;
import unnamed.AdObject;
import unnamed.ErrorInfo;

/**
 * AdMob banner (ad_ids admob) of the banner rotation.
 */
public class AdMobBanner extends RelativeLayout implements AdObject {
	private AdView adView;
	private AdListener listener;
	private boolean ready = false;

	public AdMobBanner(Activity activity) {
		super(activity);
		adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AdFlags.admobBannerId);
		adView.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdLoaded() {
				ready = true;
				if (listener != null) {
					listener.onReceiveAd(AdMobBanner.this);
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				fail(errorCode);
			}

			@Override
			public void onAdClosed() {
				if (listener != null) {
					listener.onDismissScreen(AdMobBanner.this);
				}
			}
		});
		float density = getResources().getDisplayMetrics().density;
		addView(adView, new LayoutParams((int) (320 * density), (int) (50 * density)));
	}

	private void fail(int code) {
		ready = false;
		if (listener != null) {
			listener.onFailedToReceiveAd(this, new ErrorInfo("AdMob banner error " + code, code));
		}
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (TextUtils.isEmpty(AdFlags.admobBannerId)) {
			fail(AdRequest.ERROR_CODE_INVALID_REQUEST);
		} else {
			adView.loadAd(new AdRequest.Builder().build());
		}
	}

	public boolean isReady() {
		return ready;
	}

	public void pause() {
		adView.pause();
	}

	public void resume() {
		adView.resume();
	}

	public void destroy() {
		ready = false;
		adView.destroy();
	}
}
