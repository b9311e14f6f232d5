// Stand-in for InMobi's banner (com.inmobi.monetization.IMBanner): a blank view that logs a tap; loading reports
// onBannerRequestSucceeded on the main looper. unnamed.AdHelper.isAdNetworkEnabled probes this class.
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class IMBanner extends View {
	public static final int INMOBI_AD_UNIT_320X50 = 15;

	private final String appId;
	private final int adSize;
	private IMBannerListener listener;
	private boolean destroyed;

	public IMBanner(Activity activity, String appId, int adSize) {
		super(activity);
		this.appId = appId;
		this.adSize = adSize;
		setOnClickListener(v -> Log.i("InMobi", "banner click " + appId));
	}

	public void setIMBannerListener(IMBannerListener listener) {
		this.listener = listener;
	}

	public void loadBanner() {
		Log.i("InMobi", "banner load " + appId + " size " + adSize);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onBannerRequestSucceeded(IMBanner.this);
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
