package app.exit.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;

import unnamed.AdFlags;
import unnamed.AdListener;
import unnamed.AdObject;
import unnamed.ErrorInfo;

/**
 * InMobi 320x50 banner (ad_ids inmobi) of the banner rotation.
 */
public class InMobiBanner extends RelativeLayout implements AdObject {
	private IMBanner banner;
	private AdListener listener;
	private boolean ready = false;

	public InMobiBanner(Activity activity) {
		super(activity);
		InmobiHelper.init(activity, AdFlags.inmobiBannerId);
		banner = new IMBanner(activity, AdFlags.inmobiBannerId, IMBanner.INMOBI_AD_UNIT_320X50);
		banner.setIMBannerListener(new IMBannerListener() {
			@Override
			public void onBannerRequestSucceeded(IMBanner b) {
				ready = true;
				if (listener != null) {
					listener.onReceiveAd(InMobiBanner.this);
				}
			}

			@Override
			public void onBannerRequestFailed(IMBanner b, IMErrorCode code) {
				fail(code);
			}
		});
		float density = getResources().getDisplayMetrics().density;
		addView(banner, new LayoutParams((int) (320 * density), (int) (50 * density)));
	}

	private void fail(IMErrorCode code) {
		ready = false;
		if (listener != null) {
			listener.onFailedToReceiveAd(this, new ErrorInfo("InMobi banner " + code, code.ordinal()));
		}
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (TextUtils.isEmpty(AdFlags.inmobiBannerId)) {
			fail(IMErrorCode.INVALID_REQUEST);
		} else {
			banner.loadBanner();
		}
	}

	public boolean isReady() {
		return ready;
	}

	public void destroy() {
		ready = false;
		banner.destroy();
	}
}
